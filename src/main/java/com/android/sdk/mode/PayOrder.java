/*
 * Plain serializable holder with a getter and a setter for each field except deviceId, which has
 * only a setter. deviceId therefore leaves the object only through Java serialization or Gson,
 * which both read fields directly. No setter checks or converts its input, so values are stored
 * exactly as given.
 */
package com.android.sdk.mode;

import java.io.Serializable;

/**
 * The order a payment is made for: the game's goods and amount, the app's ids that PayPlugin fills in,
 * and the transaction ids of the SDK server and the pay channel. JsonTools.toJson(order, PayOrder.class)
 * writes these fields only.
 */
public class PayOrder implements Serializable {

	/**
	 * Fixed at 1, so serialized orders still load after compatible field changes; changing it
	 * makes older serialized forms fail to load.
	 */
	private static final long serialVersionUID = 1L;
	private String deviceId;
	private String appName;
	private String appId;
	private String cpName;
	private String cpId;
	private String channelId;
	private String pubChannel;
	private String transId;
	private String channelTransId;
	private String goodsName;
	private String productId;
	private String userId;
	private String markMsg;
	/**
	 * A double, so a decimal amount such as 0.1 is held only approximately, and sums or
	 * comparisons carry that rounding.
	 */
	private double amount;
	private String currency;
	private String noticeUrl;

	/**
	 * No getter exists for deviceId; code that needs the value must read it from the serialized
	 * form.
	 */
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getCpName() {
		return cpName;
	}
	public void setCpName(String cpName) {
		this.cpName = cpName;
	}
	public String getCpId() {
		return cpId;
	}
	public void setCpId(String cpId) {
		this.cpId = cpId;
	}
	public String getChannelId() {
		return channelId;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public String getPubChannel() {
		return pubChannel;
	}
	public void setPubChannel(String pubChannel) {
		this.pubChannel = pubChannel;
	}
	public String getTransId() {
		return transId;
	}
	public void setTransId(String transId) {
		this.transId = transId;
	}
	public String getChannelTransId() {
		return channelTransId;
	}
	public void setChannelTransId(String channelTransId) {
		this.channelTransId = channelTransId;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getMarkMsg() {
		return markMsg;
	}
	public void setMarkMsg(String markMsg) {
		this.markMsg = markMsg;
	}
	public double getAmount() {
		return amount;
	}
	/**
	 * Zero and negative amounts are accepted as given; nothing here checks the range.
	 */
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public String getCurrency() {
		return currency;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public String getNoticeUrl() {
		return noticeUrl;
	}
	public void setNoticeUrl(String noticeUrl) {
		this.noticeUrl = noticeUrl;
	}
}
