/*
 * Display data for one third-party login option, plus the name of its implementing class.
 */
package com.android.sdk.mode;

public class ThirdLoginInfo {
	public String title;
	public String name;
	public String logo;
	public String icon;
	public String loginClass;//sdk中三个登录类的全名称   例 ："com.xxx.Facebook"
}
