/*
 * Plain holder for an OptionInfo array: the setter stores the given array reference and the getter
 * returns that same reference, null until set.
 */
package com.cymero.app;

import com.cymero.soap.OptionInfo;

/**
 * Holds an array of {@link com.cymero.soap.OptionInfo} entries.
 */

public class ArrayOfOptionInfo {

        private OptionInfo[] optionInfo;


        public void setOptionInfo(OptionInfo[] value) {
            this.optionInfo = value;
        }


        /**
         *
         * @return
         *      the {@link com.cymero.soap.OptionInfo } entries
         *      
         */
        public OptionInfo[] getOptionInfo() {
            return optionInfo;
        }

}
