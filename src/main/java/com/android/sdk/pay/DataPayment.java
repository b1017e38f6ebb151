/*
 * Gets a transaction id from the payment server, then reports the order under that id, and returns
 * the id only when the report is accepted. getTransId(OrderInfo, Context) runs the flow. It
 * fetches an id through getTrasnId, writes the id and the channel id onto the order, and calls
 * genOrder. genOrder builds a JSON body with toJsonString, encrypts it with the order's SDK public
 * key, signs a separate key=value string with the CP private key, and posts both. Both endpoints
 * reply with an envelope whose statusCode must be 200 and whose statusInfor string holds a nested
 * JSON object. Both URLs start from UrlConstants.URL_BASE_P, which MnSdk.setTestMode fills during
 * initSdk.
 */
package com.android.sdk.pay;

import android.content.Context;
import android.text.TextUtils;

import com.android.sdk.log.Logger;
import com.android.sdk.mode.OrderInfo;
import com.android.sdk.net.ConnectionNet;
import com.android.sdk.util.PlatformInfo;
import com.android.sdk.util.RSASignatureManager;
import com.android.sdk.util.UrlConstants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DataPayment {

    /**
     * The shared instance, set once by getInstance.
     */
    public static DataPayment dataPayment;
    public String baseUrl;

    /**
     * Also used as the lock object in getInstance.
     */
    private static String TAG = Logger.TAG + ".DataPayment";

    /**
     * Lazily creates the shared instance; the null check is repeated inside the lock.
     */
    public static DataPayment getInstance() {
        if (dataPayment == null) {
            synchronized (TAG) {
                if (dataPayment == null) {
                    dataPayment = new DataPayment();
                }
            }
        }
        return dataPayment;
    }

    public String getTrasnId() {
        return getTrasnId(null);
    }

    /**
     * Calls the genTransId endpoint with no parameters. It returns null when the connection gives
     * nothing, the status is not 200, or parsing throws.
     */
    public String getTrasnId(Context context) {
        String url = UrlConstants.URL_BASE_P + "common/genTransId.json";
        String transId = null;
        try {
            JSONObject jsonObject = ConnectionNet.connectByHttpsUrl(url, null, context);
            if (jsonObject == null)
                return null;
            // getInt and getString throw JSONException when the key is absent; the catch below
            // turns that into a null result.
            int statusCode = jsonObject.getInt("statusCode");
            String statusInfor = jsonObject.getString("statusInfor");
            if (statusCode == 200 && statusInfor != null) {
                JSONObject result = new JSONObject(statusInfor);
                // optString yields an empty string when transId is missing, so callers test the
                // result with TextUtils.isEmpty rather than against null.
                transId = result.optString("transId");
                return transId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return transId;
    }

    /**
     * Returns null when no id comes back, when the report is rejected, or when anything throws.
     * transId and pubChannel stay written on orderInfo even when genOrder then fails.
     */
    public String getTransId(OrderInfo orderInfo, Context context) {
        String transId = null;
        try {
            transId = getTrasnId(context);
            if (!TextUtils.isEmpty(transId)) {
                orderInfo.setTransId(transId);
                // pubChannel must be set before genOrder so that toJsonString includes it. This
                // overwrites any pubChannel already on the order.
                String channelId = PlatformInfo.getInstance().getChannelId(context);
                orderInfo.setPubChannel(channelId);
                if (genOrder(orderInfo, context)) {
                    return transId;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.d(TAG + ".getTransId:获取交易号异常");
        return null;
    }

    /**
     * True only when the envelope status is 200 and the inner respCode is exactly "201". Any other
     * code, missing key or parse error yields false.
     */
    public boolean genOrder(OrderInfo requestData, Context context) {
        String jsonString = toJsonString(requestData);
        StringBuffer buffer = new StringBuffer();
        // The order and values of these pairs fix the exact string that gets signed, so reordering
        // them changes the signature. A null field is appended as the text "null", while
        // toJsonString leaves that key out, for example
        // "transId=T1&channelTransId=&goodsName=null&...".
        buffer.append("transId").append("=").append(requestData.getTransId())
                .append("&").append("channelTransId").append("=").append("")
                .append("&").append("goodsName").append("=").append(requestData.getGoodsName())
                .append("&").append("cpId").append("=").append(requestData.getAppId())
                .append("&").append("appId").append("=").append(requestData.getAppId())
                .append("&").append("appName").append("=").append(requestData.getAppName())
                .append("&").append("cpName").append("=").append(requestData.getCpName())
                .append("&").append("userId").append("=").append(requestData.getUserId())
                .append("&").append("markMsg").append("=").append(requestData.getMarkMsg())
                .append("&").append("amount").append("=").append(requestData.getAmount())
                .append("&").append("currency").append("=").append(requestData.getCurrency())
                .append("&").append("noticeUrl").append("=").append(requestData.getNoticeUrl());
        String signData = buffer.toString();
        Logger.d("加密数据====" + jsonString);
        Logger.d("签名数据====" + signData);
        // The JSON text is encrypted with the order's SDK public key. Separately, the key=value
        // string is signed with the CP private key, so the two carry different representations of
        // the same order.
        String encryptedData = RSASignatureManager.encrypt(jsonString.getBytes(),requestData.getSdk_public_key());
        String signedData = RSASignatureManager.sign(signData,requestData.getCp_private_key());
        // Only these two form fields are sent.
        HashMap<String, String> map = new HashMap<String, String>(4);
        map.put("signedData", signedData);
        map.put("encryptedData", encryptedData);
        String url = UrlConstants.URL_BASE_P + "pay/reportData";
        JSONObject jsonObject = ConnectionNet.connectByHttpsUrl(url, map, context);
        if (jsonObject == null)
            return false;
        // optInt gives 0 when statusCode is missing, which also counts as failure.
        int statusCode = jsonObject.optInt("statusCode");
        if (statusCode != 200)
            return false;
        // optString gives "" when statusInfor is missing. Parsing "" as a JSONObject throws, so
        // the catch returns false.
        String statusInfor = jsonObject.optString("statusInfor");
        JSONObject object = null;
        String respCode = null;
        try {
            object = new JSONObject(statusInfor);
            respCode = object.getString("respCode");
            if (!respCode.equals("201")) {
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Builds the encrypted payload. putOpt skips null values, so absent order fields are left out
     * of the JSON instead of being written as null.
     */
    public String toJsonString(OrderInfo response) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("transId", response.getTransId());
            // channelTransId is always empty, the same as in the signed string.
            jsonObject.putOpt("channelTransId", "");
            jsonObject.putOpt("cpId", response.getCpId());
            jsonObject.putOpt("appId", response.getAppId());
            jsonObject.putOpt("appName", response.getAppName());
            jsonObject.putOpt("cpName", response.getCpName());
            jsonObject.putOpt("userId", response.getUserId());
            jsonObject.putOpt("markMsg", response.getMarkMsg());
            jsonObject.put("amount", response.getAmount());
            jsonObject.putOpt("currency", response.getCurrency());
            jsonObject.putOpt("noticeUrl", response.getNoticeUrl());
            jsonObject.putOpt("goodsName", response.getGoodsName());
            jsonObject.putOpt("pubChannel",response.getPubChannel());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

}
