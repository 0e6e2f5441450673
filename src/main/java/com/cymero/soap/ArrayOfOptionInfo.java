/*
 * Wraps one OptionInfo array reference, stored and returned exactly as given.
 */
package com.cymero.soap;

public class ArrayOfOptionInfo {
	public void setOptionInfo(OptionInfo[] optionInfo) {
		this.optionInfo = optionInfo;
	}
	public OptionInfo[] getOptionInfo() {
		return optionInfo;
	}
	private OptionInfo[] optionInfo;
}
