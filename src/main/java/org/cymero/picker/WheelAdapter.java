package org.cymero.picker;

/**
 * Adapter for wheel
 */
public interface WheelAdapter {
	
	/**
	 * Fetching Item
	 * @param index
	 * @return the item text
	 */
	String getItem(int index);
    
	/**
	 * Items count
	 * @return the items count
	 */
    int getItemsCount();
    
    /**
     * Maximum length
     * @return the maximum item length
     */
    int getMaximumLength();
}
