/*
 * Static relay for payment results. The pay flow registers a listener with setListenerPay, which
 * also empties the activity list. Payment screens register themselves through addActivity. Either
 * callback notifies the listener and then finishes every registered activity, newest first. The
 * listener stays set after a callback.
 */
package com.android.sdk.plugin;

import android.app.Activity;
import android.os.Bundle;

import com.android.sdk.listener.PayListener;
import com.android.sdk.log.Logger;
import com.android.sdk.util.PConstants;

import java.util.ArrayList;
import java.util.List;

public class PayCallBack {

    private static List<Activity> containerActivity = new ArrayList<Activity>();
    private static PayListener listenerPay;

    public static void callBackSuccess(Bundle bundle){
        Logger.d("PayCallBack: "+listenerPay);
        if (listenerPay != null)
            listenerPay.paySuccess(bundle);
        finishActivity();
    }

    public static void callBackError(int erorrCode, String msg, String data) {
        // A negative code or a null message is reported as a cancel and the data is dropped, e.g.
        // (-1, null, "x") becomes P_CODE_CANCEL, P_MSG_PAY_CANCELS, null.
        if (erorrCode < 0 || msg == null) {
            erorrCode = PConstants.P_CODE_CANCEL;
            msg = PConstants.P_MSG_PAY_CANCELS;
            data = null;
        }
        if (listenerPay != null)
            listenerPay.payError(erorrCode, msg, data);
        finishActivity();
    }

    public static void setListenerPay(PayListener listenerPay) {
        PayCallBack.listenerPay = listenerPay;
        containerActivity.clear();
    }

    public static void addActivity(Activity activity) {
        containerActivity.add(activity);
    }

    public static void finishActivity() {

        if (containerActivity != null && !containerActivity.isEmpty()) {
            // Removing from the end while walking backward keeps the indices valid and leaves the
            // list empty afterwards.
            for (int i = PayCallBack.containerActivity.size() - 1; i >= 0; i--) {
                Activity activity = PayCallBack.containerActivity.remove(i);
                // Activities already finishing are only removed, not finished again.
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }

        }
    }

}
