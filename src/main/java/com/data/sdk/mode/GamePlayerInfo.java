/*
 * Plain holder of a player's role, player and server ids and of numeric age, gender, level and
 * coin; toString writes all seven in one line.
 */
package com.data.sdk.mode;

/**
 * <p>Description: 游戏玩家信息，开始游戏和登录时传给各数据统计插件</p>
 */
public class GamePlayerInfo {

	private String roleId;
	private String playerId;
	private String serverId;
	private int age;
	private int gender;
	private int level;
	private int coin;

	public String getRoleId() {
		return roleId;
	}
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
	public String getPlayerId() {
		return playerId;
	}
	public void setPlayerId(String playerId) {
		this.playerId = playerId;
	}
	public String getServerId() {
		return serverId;
	}
	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
	/**
	 * age, gender and coin have setters only, so other code sees them only through toString; an
	 * int that was never set reads as 0.
	 */
	public void setAge(int age) {
		this.age = age;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setCoin(int coin) {
		this.coin = coin;
	}

	@Override
	public String toString() {
		// Unset strings print as "null", e.g. "roleId=null".
		return "GamePlayerInfo{roleId=" + roleId + ", playerId=" + playerId + ", serverId=" + serverId
				+ ", age=" + age + ", gender=" + gender + ", level=" + level + ", coin=" + coin + "}";
	}
}
