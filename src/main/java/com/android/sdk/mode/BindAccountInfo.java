/*
 * Plain mutable holder for a third-party account's binding details, with public fields filled by
 * one of three constructors.
 */
package com.android.sdk.mode;

public class BindAccountInfo {
	public String nickName;
	public String thirdUserId;
	public String accountType;//第三方登录角色
	public String gameUserId;//游戏中角色id
	public String token;//失效的第三方token
	public String extra;//额外字段
	
	public BindAccountInfo(){
		
	}
	
	public BindAccountInfo(String nickName,String thirdUserId,String accountType){
		this.nickName = nickName;
		this.thirdUserId = thirdUserId;
		this.accountType = accountType;
	}

	/**
	 * Same as the three-argument form, plus the game user id and extra; no constructor sets token,
	 * so it stays null.
	 */
	public BindAccountInfo(String nickName, String thirdUserId, String accountType, String gamUserId, String extra) {
		this.nickName = nickName;
		this.thirdUserId = thirdUserId;
		this.accountType = accountType;
		this.gameUserId = gamUserId;
		this.extra = extra;
	}
}
