package com.cymero.app;

/**
 * Holds an array of {@link OptionInfo} entries.
 */

public class ArrayOfOptionInfo {

        private OptionInfo[] optionInfo;


        public void setOptionInfo(OptionInfo[] value) {
            this.optionInfo = value;
        }


        /**
         *
         * @return
         *      the {@link com.cymero.app.OptionInfo } entries
         *      
         */
        public OptionInfo[] getOptionInfo() {
            return optionInfo;
        }

}
