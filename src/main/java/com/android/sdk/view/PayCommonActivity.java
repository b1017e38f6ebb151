/*
 * Base activity for payment screens. On creation it makes the window untitled, full-screen and
 * transparent, registers itself with PayCallBack and reads the order from the "orderInformation"
 * extra. UploadTask posts one purchase receipt to the server and stores it in PaymentData when the
 * server does not confirm it. upLoadPaymentInfo later resends every stored receipt in one batch.
 * genTransId and genGooglePlayTransId ask the server for a transaction id by sending a signature
 * over a fixed field string together with an encrypted JSON copy of the order.
 */
package com.android.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.android.sdk.database.PaymentData;
import com.android.sdk.log.Logger;
import com.android.sdk.mode.OrderInfo;
import com.android.sdk.mode.PayOrder;
import com.android.sdk.net.ConnectionNet;
import com.android.sdk.plugin.PayCallBack;
import com.android.sdk.util.JsonTools;
import com.android.sdk.util.PConstants;
import com.android.sdk.util.PUtils;
import com.android.sdk.util.RSASignatureManager;
import com.android.sdk.util.ResLibs;
import com.android.sdk.util.UrlConstants;
import com.android.sdk.widget.CusProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayCommonActivity extends Activity {

	protected OrderInfo orderInfo;
	public CusProgressDialog proDialog;
	private String GP = "gp_pay";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before any content view is set, so the window is
		// configured first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		PayCallBack.addActivity(this);
		ResLibs.getInstance(this.getApplicationContext()); // 多语言资源初始化
		// With no extras, failure is reported through PayCallBack, but the activity keeps running
		// and orderInfo stays null.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			this.orderInfo = (OrderInfo) extras
					.getSerializable("orderInformation");

		} else {
			PayCallBack.callBackError(PConstants.P_CODE_PAY_FAIL, PConstants.P_MSG_PAY_FAIL, null);
		}
		// Here initReport only logs; subclasses can override it to report their own start-up.
		initReport(this);

	}

	/**
	 * 日志上报
	 */
	public void initReport(Activity activity) {
		Logger.d("pay_initReport");
	}

	public void showDialog(Activity activity) {
		// The first call creates the dialog through PUtils.genProDialog, and later calls show that
		// same instance again.
		if (proDialog == null) {
			proDialog = PUtils.genProDialog(this);
		} else {
			proDialog.show();
		}
	}

	public void dismissDialog() {
		if (proDialog != null) {
			proDialog.dismiss();
		}
	}

	/**
	 * 显示传入信息，然后退出该activity
	 */
	public void showNote(String note) {
		// After the note is shown, the payer gets the generic failure callback and the screen
		// closes.
		PUtils.showNote(this.getApplicationContext(), note,
				PayCommonActivity.this.getClass());
		PayCallBack.callBackError(PConstants.P_CODE_PAY_FAIL, PConstants.P_MSG_PAY_FAIL, null);
		finish();
	}

	/**
	 * 上传付款信息到服务器 上传失败此时还没有消除数据
	 */
	public void upLoadPayInfo(final Context context, final String url) {
		// Runs the batch upload on a plain background thread so the network call stays off the
		// caller's thread; any exception is only printed.
		new Thread() {
			@Override
			public void run() {
				try {
					upLoadPaymentInfo(context, url);
				} catch (Exception e) {

					e.printStackTrace();
				}
			}

		}.start();

	}

	/**
	 * 上传本地保存的付款信息到服务器
	 */
	public void upLoadPaymentInfo(Context context, String url) {
		try {
			// Each row holds a "transId" and a "signedData" JSON string in the form UploadTask
			// builds.
			ArrayList<HashMap<String, String>> datas = PaymentData
					.getInstance(context).queryData();
			// With an empty queue the method returns without a network call.
			if (datas.size() == 0) {
				return;
			}
			// A null or empty url falls back to URL_GOOGLE_PLAY.
			if (TextUtils.isEmpty(url)) {
				url = UrlConstants.URL_GOOGLE_PLAY;
			}

			JSONObject obj;
			JSONArray array = new JSONArray();
			for (HashMap<String, String> map : datas) {
				// A row whose signedData is not valid JSON throws, which ends the whole batch with
				// every row still stored.
				obj = new JSONObject(map.get("signedData"));
				array.put(obj);
			}
			
			HashMap<String, String> reqMaps = new HashMap<String, String>(4);
			reqMaps.put("reqData", array.toString());

			JSONObject conStatus = ConnectionNet.connectService(url, reqMaps,
					context);

			if (conStatus == null) {
				return;
			}
			int code = conStatus.optInt("statusCode");
			JSONObject status;
			String infos = conStatus.optString("statusInfor");
			if (code == 200) {
				// statusInfor is itself JSON text, so it is parsed a second time to read respCode.
				status = new JSONObject(infos);
				if (status.optInt("respCode") == 200) {
					// The rows sent are deleted only when both the transport statusCode and the
					// inner respCode are 200. Any other result keeps every row for the next
					// upload, as it keeps a row stored while this upload ran.
					for (HashMap<String, String> map : datas) {
						PaymentData.getInstance(context).delete(map.get("transId"));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The empty override makes the back key do nothing, so the user cannot leave before a result
	 * is reported.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before super.onDestroy so it does not outlive the activity's
		// window.
		dismissDialog();
		super.onDestroy();
	}

	/**
	 * Expects params in the order OrderInfo, Context, signature, productPurchase, url. It returns
	 * the transId only when the server confirms the receipt and null in every other case, and
	 * onPostExecute turns that into the success or failure callback.
	 */
	public class UploadTask extends AsyncTask<Object, Void, String> {
		Context context;

		@Override
		protected String doInBackground(Object... params) {
			try {
				OrderInfo orderInfo = null;
				String signature = "";
				String productPurchase = "";
				String url = UrlConstants.URL_GOOGLE_PLAY;
				if (params != null) {
					// A shorter array or a wrong type here throws an exception that the catch
					// blocks below do not handle.
					orderInfo = (OrderInfo) params[0];
					context = (Context) params[1];
					signature = (String) params[2];
					productPurchase = (String) params[3];
					url = (String) params[4];
				}
				if (orderInfo == null) {
					return null;
				}

				JSONObject obj = new JSONObject();
				JSONArray array = new JSONArray();

				JSONObject adjustObj = new JSONObject();
				// adjustParams is stored as JSON text inside obj, not as a nested object.
				adjustObj.putOpt("gps_adId", PUtils.getGps_adId(context));
				adjustObj.putOpt("created_at",
						PUtils.getFormatData("yyyy-MM-dd'T'HH:mm:ss'Z'Z"));
				adjustObj.putOpt("android_id", PUtils.getAndroidId(context));

				obj.putOpt("transId", orderInfo.getTransId());
				obj.putOpt("channelTransId", orderInfo.getChannelTransId());
				obj.putOpt("productPurchase", productPurchase);
				obj.putOpt("signature", signature);
				obj.putOpt("adjustParams", adjustObj.toString());

				// The receipt goes out as a one-element array, which is the same reqData shape
				// that upLoadPaymentInfo sends. The obj string itself is also what gets stored for
				// a later retry.
				array.put(obj);

				HashMap<String, String> reqMaps = new HashMap<String, String>(4);
				reqMaps.put("reqData", array.toString());

				JSONObject conStatus = null;
				conStatus = ConnectionNet.connectService(url, reqMaps, context);
				// When there is no reply, the request is retried once after 200 ms.
				if (conStatus == null) {
					Thread.sleep(200);
					conStatus = ConnectionNet.connectService(url, reqMaps,
							context);
				}
				int code = 0;
				JSONObject status;
				String infos = "";
				if (conStatus != null) {
					code = conStatus.optInt("statusCode");
				}
				// If the retry also gets no reply, the receipt is stored locally and null is
				// returned.
				if (conStatus == null) {
					saveToLocalAndServer(context, orderInfo.getTransId(),
							obj.toString());
					return null;
				}
				if (code == 200) {
					infos = conStatus.optString("statusInfor");
					// Malformed statusInfor is treated as an empty object, so respCode reads 0 and
					// the receipt is stored.
					try {
						status = new JSONObject(infos);
					} catch (JSONException e) {
						status = new JSONObject();
					}
					if (status.optInt("respCode") == 200) {
						return orderInfo.getTransId();
					}
					saveToLocalAndServer(context, orderInfo.getTransId(),
							obj.toString());
					return null;
				}
				saveToLocalAndServer(context, orderInfo.getTransId(),
						obj.toString());
				return null;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * Only inserts the row into PaymentData; upLoadPaymentInfo sends it later.
		 */
		private void saveToLocalAndServer(Context context, String transId,
				String signedData) {
			// 保存到本地
			PaymentData.getInstance(context).insert(transId, signedData);
		}

		@Override
		protected void onPostExecute(String transId) {
			super.onPostExecute(transId);
			dismissDialog();
			// A null transId, which includes the cases where an exception was caught, leads to the
			// failure callback.
			if (transId != null) {
				Bundle bundle = new Bundle();
				bundle.putString("transId", transId);
				PayCallBack.callBackSuccess(bundle);

			} else {

				PayCallBack.callBackError(PConstants.P_CODE_PAY_FAIL, PConstants.P_MSG_PAY_FAIL,
						null);
			}

		}

	}

	/**
	 * 获取交易ID googleplay下使用
	 * 
	 * @return null 失败 非null成功
	 */
	protected String genGooglePlayTransId() {
		try {
			String transId = null;
			// Identical to genTransId except for the request path.
			String url = UrlConstants.URL_BASE_P
					+ "googleplay/genTransId.json";
			String signedData = getSingedData(orderInfo);
			String encryptedData = getEncryptedData(orderInfo);
			HashMap<String, String> map = new HashMap<String, String>(4);
			map.put("signedData", signedData);
			map.put("encryptedData", encryptedData);
			JSONObject reponseObj = ConnectionNet.connectService(url, map,
					getApplicationContext());
			if (reponseObj == null) {
				return null;
			}
			int statusCode = reponseObj.optInt("statusCode");
			String statusInfor = reponseObj.optString("statusInfor");
			if (statusCode == 200) {
				JSONObject object = new JSONObject(statusInfor);
				// Here the inner code is compared as the string "200". A missing "code" or
				// "transId" throws and is caught below, so the method returns null.
				if (object.getString("code").equals("200")) {
					transId = object.getString("transId");
				}
			}

			return transId;
		} catch (Exception e) {
			// Any failure in signing, encrypting, the network call or parsing ends with null.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取交易ID
	 * 
	 * @return null 失败 非null成功
	 */
	protected String genTransId() {
		try {
			String transId = null;
			String url = UrlConstants.URL_BASE_P
					+ "pay/genTransId.json";
			String signedData = getSingedData(orderInfo);
			String encryptedData = getEncryptedData(orderInfo);
			HashMap<String, String> map = new HashMap<String, String>(4);
			map.put("signedData", signedData);
			map.put("encryptedData", encryptedData);
			JSONObject reponseObj = ConnectionNet.connectService(url, map,
					getApplicationContext());
			if (reponseObj == null) {
				return null;
			}
			int statusCode = reponseObj.optInt("statusCode");
			String statusInfor = reponseObj.optString("statusInfor");
			if (statusCode == 200) {
				JSONObject object = new JSONObject(statusInfor);
				if (object.getString("code").equals("200")) {
					transId = object.getString("transId");
				}
			}

			return transId;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// 加密
	private String getEncryptedData(OrderInfo orderInfo) {

		// 1.将OrderInfo封装为PayOrder类型数据
		String data = JsonTools.toJson(orderInfo, PayOrder.class);
		// The logged text is the full order JSON before RSA encryption with the public key carried
		// in the order.
		Logger.d("加密信息：" + data);
		// 2.加密
		return RSASignatureManager.encrypt(data.getBytes(),
				orderInfo.getSdk_public_key());
	}

	// 签名
	private String getSingedData(OrderInfo orderInfo) {
		// The field order and names are fixed, and the server has to rebuild the same string to
		// verify the signature. Values are not escaped, and null fields appear as "null". Example:
		// "channelTransId=A1&goodsName=Gem&...&currency=USD&noticeUrl=U".
		StringBuffer sb = new StringBuffer();
		sb.append("channelTransId=").append(orderInfo.getChannelTransId())
				.append("&");
		sb.append("goodsName=").append(orderInfo.getGoodsName()).append("&");
		sb.append("cpId=").append(orderInfo.getCpId()).append("&");
		sb.append("appId=").append(orderInfo.getAppId()).append("&");
		sb.append("appName=").append(orderInfo.getAppName()).append("&");
		sb.append("cpName=").append(orderInfo.getCpName()).append("&");
		sb.append("userId=").append(orderInfo.getUserId()).append("&");
		sb.append("markMsg=").append(orderInfo.getMarkMsg()).append("&");
		sb.append("amount=").append(orderInfo.getAmount()).append("&");
		sb.append("currency=").append(orderInfo.getCurrency()).append("&");

		sb.append("noticeUrl=").append(orderInfo.getNoticeUrl());
		// This exact string is what the merchant private key from the order signs.
		String msg = sb.toString();
		// 使用商户私钥签名
		String signature = RSASignatureManager.sign(msg,
				orderInfo.getCp_private_key());
		Logger.d("签名信息：" + msg);
		return signature;
	}

}
