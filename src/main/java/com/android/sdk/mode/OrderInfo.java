/*
 * Serializable PayOrder subclass that adds a local currency, a local amount and two key strings,
 * each with a plain getter and setter.
 */
package com.android.sdk.mode;

import java.io.Serializable;

public class OrderInfo  extends PayOrder implements Serializable {

	/**
	 * A fixed serialization version id, so serialized instances stay readable while the field
	 * layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String localCurrency;
	/**
	 * Stored as text rather than a number, so the amount passes through unparsed.
	 */
	private String localAmount;
	private String cp_private_key;
	private String sdk_public_key;

	public String getLocalCurrency() {
		return localCurrency;
	}
	public void setLocalCurrency(String localCurrency) {
		this.localCurrency = localCurrency;
	}
	public String getLocalAmount() {
		return localAmount;
	}
	public void setLocalAmount(String localAmount) {
		this.localAmount = localAmount;
	}
	public String getCp_private_key() {
		return cp_private_key;
	}
	public void setCp_private_key(String cp_private_key) {
		this.cp_private_key = cp_private_key;
	}
	public String getSdk_public_key() {
		return sdk_public_key;
	}
	public void setSdk_public_key(String sdk_public_key) {
		this.sdk_public_key = sdk_public_key;
	}
}
