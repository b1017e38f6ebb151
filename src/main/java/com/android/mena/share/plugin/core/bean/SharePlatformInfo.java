/*
 * Holds one share platform's settings in plain get/set fields: a numeric code, the platform name,
 * the name of its share implementation and an untyped params object.
 */
package com.android.mena.share.plugin.core.bean;

/**
 * One platform of PlatformShare in SharePlatformInfo.properties, with the params under its name.
 */
public class SharePlatformInfo {

	private int code;

	private String name;

	private String shareImpl;

	/**
	 * Typed as Object, so any reader must know the shape it was set with before using it.
	 */
	private Object params;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShareImpl() {
		return shareImpl;
	}

	public void setShareImpl(String shareImpl) {
		this.shareImpl = shareImpl;
	}

	public Object getParams() {
		return params;
	}

	public void setParams(Object params) {
		this.params = params;
	}
}
