package com.android.mena.share.plugin.params;

/**
 * Share platforms; the name is the one the platform has in SharePlatformInfo.properties.
 */
public enum SharePlatform {

	/**
	 * Must match the platform's key in the properties file, case included.
	 */
	FACEBOOK("FaceBook"),

	MUPER("muper");

	private final String name;

	SharePlatform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
