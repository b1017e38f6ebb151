/*
 * Posts form-encoded parameters and wraps the reply in a JSONObject with statusCode and
 * statusInfor. A URL containing "https" takes the TLS path, and any other URL goes to
 * connectByHttpUrl. Both paths build the body with urlParamsFormat and read the reply through
 * getCodeInfo. Any exception in a connect method returns null, so callers must check for it.
 */
package com.android.sdk.net;

import android.content.Context;
import android.net.SSLCertificateSocketFactory;
import android.text.TextUtils;

import com.android.sdk.log.Logger;
import com.android.sdk.util.AutoLanguage;
import com.android.sdk.util.ResLibs;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionNet {

	private static final String PARAMETER_SEPARATOR = "&";
	private static final String NAME_VALUE_SEPARATOR = "=";

	/**
	 * http or https
	 */
	public static JSONObject connectService(String url, HashMap<String, String> params,Context context) {
	     // Goes through connectByHttpsUrl, which falls back to plain HTTP for URLs without
	     // "https".
	     return connectByHttpsUrl(url, params,context);
	}

	public static JSONObject connectServiceByHttp(String url, HashMap<String, String> params,Context context){
		// Skips the https check and goes straight to connectByHttpUrl.
		return connectByHttpUrl(url, params, context);
	}

	public static JSONObject connectByHttpUrl(String url, HashMap<String, String> params,Context context){
		HttpURLConnection conn = null;
		try {
			Logger.d("ConnectionNet.url: " + url);
			URL uri = new URL(url);
			conn = (HttpURLConnection) uri.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(10000);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			conn.setRequestProperty("Charset", "utf-8");
			conn.setRequestProperty("Accept-Language", AutoLanguage.getInstance(context).getLanguage());
			// The stream is opened even when there are no params, so an empty POST is still sent.
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (params != null && !params.isEmpty()) {
				String requestParam = urlParamsFormat(params, "utf-8");
				Logger.d("ConnectionNet.requestParam: " + requestParam);
				// writeBytes keeps only the low byte of each char, which is enough here because
				// URL-encoded output is plain ASCII.
				out.writeBytes(requestParam);
				out.flush();
				out.close();
			}

			return getCodeInfo(conn);
		} catch (Exception e) {
			// Any failure, from a malformed URL to a timeout or unparsable JSON, returns null
			// without logging.
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
	
	public static JSONObject connectByHttpsUrl(String url, HashMap<String, String> params,Context context) {

		// Sets a process-wide system property so the TLS handshake sends the server name (SNI).
		System.setProperty("jsse.enableSNIExtension", "true");
		HttpsURLConnection conn = null;
		try {
			if (url.contains("https")) {
				Logger.d("ConnectionNet.connectByHttpsUrl.url: " + url);
				URL uri = new URL(url);
				conn = (HttpsURLConnection) uri.openConnection();
				// Uses Android's default SSL socket factory with a 20000 ms handshake timeout and
				// no session cache.
				conn.setSSLSocketFactory(SSLCertificateSocketFactory.getDefault(20000, null));
				// Checks the server hostname against its certificate with Apache HttpClient's
				// strict verifier.
				conn.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setConnectTimeout(20000);
				conn.setReadTimeout(10000);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				conn.setRequestProperty("Charset", "utf-8");
				conn.setRequestProperty("Accept-Language", AutoLanguage.getInstance(context).getLanguage());
				DataOutputStream out = new DataOutputStream(
						conn.getOutputStream());
				if (params != null && !params.isEmpty()) {
					String requestParam = urlParamsFormat(params, "utf-8");
					Logger.d("ConnectionNet.connectByHttpsUrl.requestParam: "
							+ requestParam);
					out.writeBytes(requestParam);
					out.flush();
					out.close();
				}

				return getCodeInfo(conn);
			} else {
				// conn stays null on this branch, so the finally block has nothing to disconnect.
				return connectByHttpUrl(url, params,context);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	/**
	 * 将参数放入表单
	 */
	public static String urlParamsFormat(Map<String, String> params, String charset) throws UnsupportedEncodingException {
		// Joins URL-encoded key=value pairs with &. For example, {a:"x y", b:null} gives
		// "a=x+y&b=", with pair order following the map's key iteration.
		StringBuilder formatParams = new StringBuilder();
		Set<String> keys = params.keySet();
		for (String key : keys) {
			String name = URLEncoder.encode(key, charset);
			String tmpParam = params.get(key);
			// Null or empty values become empty strings, so URLEncoder never receives null.
			if (TextUtils.isEmpty(tmpParam)) {
				tmpParam = "";
			}
			String value = URLEncoder.encode(tmpParam, charset);
			// A separator goes before every pair except the first, so there is no leading or
			// trailing &.
			if (formatParams.length() > 0) {
				formatParams.append(PARAMETER_SEPARATOR);
			}

			formatParams.append(name);
			formatParams.append(NAME_VALUE_SEPARATOR);
			formatParams.append(value);

		}

		return formatParams.toString();
	}
	
	/**
	 * statusInfor starts as the p_server_error resource text. It becomes the response body on
	 * status 200, or the decoded EncodedProcessMessage header on any other status when that header
	 * is present.
	 */
	public static JSONObject getCodeInfo(HttpURLConnection conn) throws IOException, JSONException{
		String info = ResLibs.getIns().getResString("p_server_error");
		JSONObject jsObj = new JSONObject();
		// With no connection, an empty JSON object with neither key is returned.
		if(conn == null){
			Logger.d("ConnectionNet.response--->:connection is null ");
			return jsObj;
		}
			
		// getResponseCode sends the request if it has not been sent yet, and blocks until the
		// reply arrives.
		int statusCode = conn.getResponseCode();
		
		if (statusCode == 200) {
			InputStream is = conn.getInputStream();
			info = getSuccessInfo(is);
		} else {
			String error = conn.getHeaderField("EncodedProcessMessage");
			if (error != null) {
				error = URLDecoder.decode(error, "utf-8");
				info = error;
			}	
		}
		jsObj.put("statusCode", statusCode);
		jsObj.put("statusInfor", info);
		
		Logger.d("ConnectionNet.response--->: " + jsObj.toString());
		return jsObj;
	}

	/**
	 * Reads the whole stream into memory in 512-byte chunks, decodes it with the default charset
	 * and trims surrounding whitespace. It returns "" for a null stream or when reading fails.
	 */
	public static String getSuccessInfo(InputStream is) {
		String result = "";
		if (is != null) {
			try {
				BufferedInputStream bis = new BufferedInputStream(is);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buf = new byte[512];
				int bytesRead = -1;
				while ((bytesRead = bis.read(buf)) != -1) {
					baos.write(buf, 0, bytesRead);
				}

				result = new String(baos.toByteArray());
				result = result.trim();
				is.close();
				bis.close();
				baos.close();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

}
