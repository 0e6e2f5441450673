/*
 * Mutable holder for one question: its Sid and video ID, text, error string, numeric type, option
 * count, options wrapper, a display feature string and a first-question flag, each with a getter
 * and setter.
 */
package com.cymero.soap;

public class QuestionInfo {
	private String Sid;
	private String VideoID;
 	private String Error;
	private String Text;
 	/**
 	 * A plain int code that defaults to 0 until setType is called.
 	 */
 	private int Type;
	private int OptionCount;
	/**
	 * Kept apart from OptionCount; nothing here keeps that count in step with the length of the
	 * array inside this wrapper.
	 */
	private ArrayOfOptionInfo Options;
	private String displayFeature;
	/**
	 * Starts false explicitly; only setFirst changes it.
	 */
	private boolean isFirst = false;

	public void setSid(String sid) {
	    Sid = sid;
	}
	public String getSid() {
	    return Sid;
	}
	public void setVideoID(String VideoID) {
	    this.VideoID = VideoID;
	}
	public String getVideoID() {
	    return VideoID;
	}
	public void setError(String error) {
	    Error = error;
	}
	public String getError() {
	    return Error;
	}
	public void setText(String text) {
	    Text = text;
	}
	public String getText() {
	    return Text;
	}
	public void setType(int type) {
	    Type = type;
	}
	public int getType() {
	    return Type;
	}
	public void setOptionCount(int optionCount) {
	    OptionCount = optionCount;
	}
	public int getOptionCount() {
	    return OptionCount;
	}
	public void setOptions(ArrayOfOptionInfo options) {
	    Options = options;
	}
	public ArrayOfOptionInfo getOptions() {
	    return Options;
	}
	public String getDisplayFeature() {
		return displayFeature;
	}
	public void setDisplayFeature(String displayFeature) {
		this.displayFeature = displayFeature;
	}
	public boolean isFirst() {
		return isFirst;
	}
	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}
}
