/*
 * Holds four strings describing the app (version, platform, colour and theme), set once in the
 * constructor and exposed only through getters, with no setters.
 */
package com.cymero.database;

public class AppSetting {
	/**
	 * The null starting values are always overwritten by the constructor, so a field is null only
	 * if null was passed in.
	 */
	private String appVersion = null;
	private String appPlatform = null;
	private String appColour = null;
	private String apptheme = null;
	public AppSetting(String appVersion, String appPlatform, String appColour, String apptheme) {
		super();
		this.appVersion = appVersion;
		this.appPlatform = appPlatform;
		this.appColour = appColour;
		this.apptheme = apptheme;
	}
	public String getAppversion() {
		return appVersion;
	}
	public String getPlatform() {
		return appPlatform;
	}
	public String getAppColour() {
		return appColour;
	}
	public String getApptheme() {
		return apptheme;
	}
}
