package com.cymero.soap;

/**
 * One answer option of a question: the value sent back and the label shown.
 */
public class OptionInfo {
	private String Value;
	private String Label;

	public void setValue(String value) {
		Value = value;
	}
	public String getValue() {
		return Value;
	}
	public void setLabel(String label) {
		Label = label;
	}
	public String getLabel() {
		return Label;
	}
}
