/*
 * Plain holder pairing a third-party SDK's descriptive name with its plugin's path name, both null
 * until set.
 */
package com.data.sdk.mode;

/**
 * <p>Description: sdk插件信息</p>
 */
public class SdkPluginInfo {

 	/**
	 * @Fields descName:名字描述三方sdk的名字
	 */ 
	private String 		descName;
	/**
	 * @Fields pathName :管理sdk对应插件的路径name
	 */ 
	private String 		pathName;
	
	public String getDescName() {
		return descName;
	}
	public void setDescName(String descName) {
		this.descName = descName;
	}
	public String getPathName() {
		return pathName;
	}
	public void setPathName(String pathName) {
		this.pathName = pathName;
	}
	
}
