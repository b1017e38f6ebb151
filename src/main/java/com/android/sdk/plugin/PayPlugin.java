/*
 * Reads payment-channel implementation class names from the asset PSdk.properties and opens the
 * first one as the payment screen. The names come from a JSON array under the key PayChannelImpl,
 * each element carrying implActivity. The single instance is built from the first activity given
 * to getInstance; building it calls initReport(Activity) on a fresh instance of each listed class
 * through reflection. pay fills device, app, CP and channel fields on the order, registers the
 * listener with PayCallBack, and opens the activity with the order.
 */
package com.android.sdk.plugin;

import android.app.Activity;
import android.content.Context;

import com.android.sdk.listener.PayListener;
import com.android.sdk.log.Logger;
import com.android.sdk.mode.OrderInfo;
import com.android.sdk.util.PUtils;
import com.android.sdk.util.PlatformInfo;
import com.android.sdk.util.ResLibs;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayPlugin {

    /**
     * Map key under which each entry's class name is stored.
     */
    private String pay_implActivity = "impActivity";

    private static PayPlugin payPlugin;
    private Activity activity;
    private List<HashMap<String, Object>> payMethods;

    private PayPlugin() {

    }

    private PayPlugin(Activity activity) {
        this.activity = activity;
        reportData(activity);
    }

    /**
     * Each class is handled in its own try, so a missing class or initReport method is logged and
     * the rest still run.
     */
    private void reportData(Activity activity) {
        payMethods = getAdapterList(activity.getApplicationContext());
        int size = payMethods.size();
        for (int i = 0; i < size; i++) {
            String impActivity = payMethods.get(i).get(pay_implActivity)
                    + "";
            Class<?> clzz;
            try {
                // newInstance needs a no-argument constructor that is accessible.
                clzz = Class.forName(impActivity);
                Method method = clzz.getMethod("initReport", Activity.class);
                method.setAccessible(true);
                method.invoke(clzz.newInstance(),
                        activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * e.g. PayChannelImpl=[{"implActivity":"a.b.PayActivity"}] yields one map
     * {impActivity=a.b.PayActivity}. A missing file or malformed JSON yields an empty list, or the
     * entries parsed before the error.
     */
    private List<HashMap<String, Object>> getAdapterList(Context context) {
        List<HashMap<String, Object>> payMethods = new ArrayList<HashMap<String, Object>>();
        Properties properties;
        try {
            properties = new Properties();
            InputStream in = context.getAssets().open(
                    "PSdk.properties");
            properties.load(in);
            in.close();
            String names = properties.getProperty("PayChannelImpl");
            Logger.d("--->" + names);
            JSONArray array = new JSONArray(names);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                HashMap<String, Object> map = new HashMap<String, Object>(
                        4);
                map.put(pay_implActivity, object.getString("implActivity"));
                payMethods.add(map);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return payMethods;
    }

    /**
     * The activity is used only on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static synchronized PayPlugin getInstance(Activity activity) {
        if (payPlugin == null) {
            payPlugin = new PayPlugin(activity);
        }
        return payPlugin;
    }

    /**
     * 方法需要用同步
     *
     * @param listener
     * @param orderInfo
     */
    public synchronized void pay(PayListener listener, OrderInfo orderInfo) {
        if (listener == null || orderInfo == null) {
            throw new RuntimeException(
                    "activity、callback or orderInfor is null");
        }
        ResLibs.getInstance(activity.getApplicationContext());
        // Registering the listener also clears PayCallBack's activity list, so screens from a
        // previous payment are no longer finished by this one.
        PayCallBack.setListenerPay(listener);
        orderInfo.setDeviceId(PUtils.getDeviceId(activity.getApplicationContext()));
        orderInfo.setAppName(PlatformInfo.getInstance().getAppName(activity.getApplicationContext()));
        orderInfo.setAppId(PlatformInfo.getInstance().getAppId(activity.getApplicationContext()));
        orderInfo.setCpName(PlatformInfo.getInstance().getCpName(activity.getApplicationContext()));
        orderInfo.setCpId(PlatformInfo.getInstance().getCpId(activity.getApplicationContext()));
        orderInfo.setChannelId(PlatformInfo.getInstance().getChannelId(activity.getApplicationContext()));
        // pubChannel gets the channel name here. DataPayment.getTransId later overwrites it with
        // the channel id.
        orderInfo.setPubChannel(PlatformInfo.getInstance().getChannelName(activity.getApplicationContext()));
        // Reloads the configuration when the constructor found none.
        if (payMethods == null || payMethods.isEmpty()) {
            payMethods = getAdapterList(activity.getApplicationContext());
        }
        // Only the first configured entry is used, so at least one must be present.
        String impActivity = payMethods.get(0).get(pay_implActivity)
                + "";
        Class<?> payActivityClass = null;
        try {
            payActivityClass = Class.forName(impActivity);
            PUtils.openActivity(activity, payActivityClass, null, null,
                    orderInfo);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

}
