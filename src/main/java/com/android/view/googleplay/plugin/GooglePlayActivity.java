/*
 * Runs a Google Play in-app purchase for the order held in the PayCommonActivity base. On creation
 * it connects a BillingClient and checks the INAPP purchases the user already owns. Owned
 * purchases in PURCHASED state are consumed and reported silently; with none owned, it starts the
 * purchase flow. That flow runs querySkusList, then pay, then PayRunnable, then launchBillingFlow.
 * The result comes back through onPurchasesUpdated into consumeAsync and
 * MyConsumeResponseListener, which post the purchase to UrlConstants.URL_GOOGLE_PLAY on background
 * tasks. isPaying guards the flow against a second start, and showNote clears it.
 */
package com.android.view.googleplay.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.sdk.database.PaymentData;
import com.android.sdk.log.Logger;
import com.android.sdk.mode.OrderInfo;
import com.android.sdk.net.ConnectionNet;
import com.android.sdk.plugin.PayCallBack;
import com.android.sdk.util.PUtils;
import com.android.sdk.util.ResLibs;
import com.android.sdk.util.UrlConstants;
import com.android.sdk.view.PayCommonActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlayActivity extends PayCommonActivity {

    /**
     * connectTimes counts reconnects made from onBillingServiceDisconnected and is never reset
     * here. The first three disconnections each reconnect, taking connectTimes 0→1→2→3; a fourth
     * shows p_init_fail.
     */
    private final static int MAX_CONNECT_TIMES = 3;
    private int connectTimes = 0;

    private BillingClient billingClient;
    private BillingClientStateListener billingClientStateListener;
    private SkuDetails skuDetails;

    /**
     * Set in startPayFlow, which can run on billing callback threads, and cleared only in
     * showNote's UI-thread runnable.
     */
    private final AtomicBoolean isPaying = new AtomicBoolean(false);

    private String TAG = "GooglePlayActivity";

    /**
     * Seconds that queryPurchasesAsync blocks while waiting for the owned-purchase query.
     */
    private final int WAITE_TIME = 1;

    private static boolean flag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Only starts the connection; all later steps run from onBillingSetupFinished once the service
     * answers.
     */
    public void init() {
        PayCallBack.addActivity(this);
        ResLibs.getInstance(getApplicationContext());
        proDialog = PUtils.genProDialog(this);

        // 初始化购买更新listener
        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                // 1. 检查是否正常
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK
                        || list == null || list.isEmpty()) {
                    // Any non-OK code, including a user cancellation, ends in the failure note,
                    // and so does an OK code with an empty list.
                    showNote("p_pay_failed");
                    return;
                }
                // launchBillingFlow() 支付完成后回调，消耗并上报当前商品的购买
                for (Purchase purchase : list) {
                    // Purchases that do not contain the current order's product are left
                    // untouched. isOwned false reports the match as this order's payment, with the
                    // dialog shown.
                    if (purchase.getProducts().contains(orderInfo.getProductId())) {
                        consumeAsync(purchase, false);
                    }
                }
            }
        };

        billingClient = BillingClient.newBuilder(getApplicationContext()).
                enablePendingPurchases().
                setListener(purchasesUpdatedListener).
                build();

        billingClientStateListener = new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                Logger.d(TAG + "onBillingServiceDisconnected: " + Thread.currentThread());
                // connectTimes is incremented only after startConnection has been called, so the
                // cap counts calls already made.
                if (connectTimes < MAX_CONNECT_TIMES && billingClient != null) {
                    billingClient.startConnection(billingClientStateListener);
                    connectTimes++;
                } else {
                    showNote("p_init_fail");
                }
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Logger.d(TAG + "onBillingSetupFinished: " + Thread.currentThread());
                // A successful setup leads to the owned-purchase check, and that check decides
                // whether a new pay flow starts.
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    // 检查是否有INAPP待处理或待支付
                    queryPurchasesAsync();
                } else {
                    showNote("p_pay_failed");
                }
            }
        };


        billingClient.startConnection(billingClientStateListener);

    }

    // 2.检查是否有INAPP待处理
    private void queryPurchasesAsync() {
        if (billingClient == null) {
            showNote("p_pay_failed");
            return;
        }

        // 同步查询
        List<Purchase> purchaseList = new ArrayList<>();
        // The latch turns the async query into a blocking wait of at most WAITE_TIME seconds on
        // the thread that delivered onBillingSetupFinished. If the wait returns before the
        // callback runs, purchaseList is still empty and a new pay flow starts.
        CountDownLatch countDownLatch = new CountDownLatch(1);

        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType( BillingClient.ProductType.INAPP )
                .build();

        billingClient.queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                if ( billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK ) {
                    // A non-OK query adds nothing, so it is handled the same as owning no
                    // purchases.
                    purchaseList.addAll(list);
                }
                countDownLatch.countDown();
            }
        });

        // 同步，设置超时
        try {
            countDownLatch.await(WAITE_TIME, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Logger.e(TAG + ": time out");
        }

        // If every owned purchase is in a state other than PURCHASED, neither branch starts a pay
        // flow from here.
        if (purchaseList.isEmpty()) {
            // 未曾购买过 -> 开始支付流程
            startPayFlow();
        } else {
            // 查看是否有待处理
            for (Purchase purchase : purchaseList) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // 有待上报的：
                    runOnUiThread(()->{
                        consumeAsync(purchase, true);
                    });
                }
            }
        }
    }

    // 2.开始支付流程
    private void startPayFlow() {
        // isPaying stays true until showNote clears it, so a call made while a flow is active does
        // nothing.
        if (!isPaying.get()) {
            // 支付参数设置
            querySkusList(orderInfo.getProductId());
            isPaying.set(true);
        }
    }

    private void querySkusList(String goodId) {
        if (TextUtils.isEmpty(goodId)) {
            showNote("p_pay_failed");
            return;
        }

        // 从服务器到的id设为SkuId，在查询SkuDetails时使用
        List<String> skuIdList = new ArrayList<>();
        // The single queried id is the order's product id.
        skuIdList.add(goodId);

        final SkuDetailsParams.Builder skuDetailsParams = SkuDetailsParams.newBuilder();
        skuDetailsParams.
                setSkusList(skuIdList).
                setType(BillingClient.SkuType.INAPP);

        billingClient.querySkuDetailsAsync(skuDetailsParams.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                // The response code is not checked here. The first detail must carry the requested
                // id, compared ignoring case, or the failure note is shown.
                if (list == null || list.isEmpty() || !goodId.equalsIgnoreCase(list.get(0).getSku())) {
                    showNote("p_pay_failed");
                    return;
                }

                // Kept in a field because PayRunnable later reads it on the UI thread.
                skuDetails = list.get(0);

                // 3. 调用支付接口
                pay();
            }
        });
    }

    private void startLunchBillingFlow(SkuDetails skuDetails) {
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .setObfuscatedAccountId(orderInfo.getUserId())
                .setObfuscatedProfileId(orderInfo.getTransId())
                .build();

        // 调起支付页面
        BillingResult billingResult = billingClient.launchBillingFlow(this, billingFlowParams);

        // check Response Code
        int code = billingResult.getResponseCode();
        // An OK launch only means the Play sheet opened; the outcome arrives later in
        // onPurchasesUpdated.
        if (code != BillingClient.BillingResponseCode.OK) {
            showNote("p_pay_failed");
        }
    }

    // 消耗购买
    private void consumeAsync(final Purchase purchase, boolean isOwned) {
        // Checked because consumption can run from callbacks after onDestroy has ended the
        // connection.
        if (billingClient == null) {
            showNote("p_pay_failed");
            return;
        }

        // Only PURCHASED items are consumed. A null or non-PURCHASED purchase shows the failure
        // note only for the current order, never for an owned one.
        if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            // 参数设置
            ConsumeParams consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();

            // 消耗
            ConsumeResponseListener consumeResponseListener = new MyConsumeResponseListener(purchase, isOwned);

            // The result arrives in MyConsumeResponseListener with the same purchase and isOwned
            // flag.
            billingClient.consumeAsync(consumeParams, consumeResponseListener);

        } else {
            // 补单时不提示
            if (!isOwned) {
                showNote("p_pay_failed");
            }
        }
    }

    /**
     * 支付
     */
    private void pay() {
        // 生成 TransId
        orderInfo.setTransId(genGooglePlayTransId());

        // 调起Google Play支付
        runOnUiThread(new GooglePlayActivity.PayRunnable());
    }

    /**
     * Posted to the UI thread by pay(). It needs the transId that pay() just generated and a live
     * client. It dismisses the waiting dialog before opening the Play sheet, using skuDetails from
     * querySkusList.
     */
    class PayRunnable implements Runnable {
        @Override
        public void run() {
            if(!TextUtils.isEmpty(orderInfo.getTransId()) && billingClient != null) {
                dismissDialog();
                startLunchBillingFlow(skuDetails);
            } else {
                showNote("p_pay_failed");
            }
        }
    }

    // 消耗的 callback
    private class MyConsumeResponseListener implements ConsumeResponseListener {
        /**
         * The purchase is kept because the consume callback receives only its token.
         */
        private final Purchase purchase;
        private boolean isOwned;

        public MyConsumeResponseListener(Purchase purchase, boolean isOwned) {
            this.purchase = purchase;
            this.isOwned = isOwned;
        }

        @Override
        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK ) {

                // 上报
                if (isOwned) {
                    // 仅上报
                    String signature = purchase.getSignature();
                    String orderId = purchase.getOrderId();// 获取OrderId
                    OrderInfo order = new OrderInfo();
                    order.setChannelId(orderInfo.getChannelId());
                    order.setChannelTransId(purchase.getOrderId());
                    order.setTransId(purchase.getAccountIdentifiers().getObfuscatedProfileId());
                    // The arguments follow the index order that doInBackground reads: order,
                    // context, signature, purchase JSON, URL. The signature slot joins order id
                    // and signature, so order id "A" and signature "S" give "A_#S".
                    new GooglePlayActivity.UploadTaskSilence().executeOnExecutor(
                                                                AsyncTask.THREAD_POOL_EXECUTOR,
                                                                order,
                                                                getApplicationContext(),
                                                                orderId + "_#" + signature,
                                                                purchase.getOriginalJson(),
                                                                UrlConstants.URL_GOOGLE_PLAY
                                                                );
                    // Consuming frees the product for a new purchase, so the current order's pay
                    // flow can begin after its stale purchase is gone.
                    if (purchase.getSkus().contains(orderInfo.getProductId())) {
                        startPayFlow();
                    }
                } else {
                    // The current order is reported by UploadTask with the dialog shown. orderInfo
                    // is then set to null once it has been handed to the task.
                    showDialogOnUiThread();
                    String signature = purchase.getSignature();
                    String orderId = purchase.getOrderId();// 获取OrderId
                    new UploadTask().executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR,
                            orderInfo,
                            getApplicationContext(),
                            orderId + "_#" + signature,
                            purchase.getOriginalJson(),
                            UrlConstants.URL_GOOGLE_PLAY
                    );
                    orderInfo = null;
                }
            } else {
                // A failed consume is only logged for an owned purchase; the user sees the note
                // only for the current order.
                Logger.d(TAG + "consume fail." + "code: " + billingResult.getResponseCode() + "msg: " + billingResult.getDebugMessage());
                if (!isOwned) {
                    showNote("p_pay_failed");
                }
            }
        }
    }

    private void showDialogOnUiThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDialog(GooglePlayActivity.this);
            }
        });
    }

    /**
     * Reports an earlier purchase without any UI. When the report fails, the request is stored in
     * PaymentData under its transId.
     */
    private static class UploadTaskSilence extends AsyncTask<Object, Void, String> {
        Context context;

        /**
         * 上报
         *
         * @param objects objects[4]：上报地址  objects[3]：productPurchase  objects[2]：signature  objects[1]：Context   objects[0]：OrderInfo
         */
        @Override
        protected String doInBackground(Object... objects) {
            // 上报地址
            String uploadUrl = UrlConstants.URL_GOOGLE_PLAY;
            OrderInfo order = null;
            String productPurchase = "";
            String signature = "";

            // With null arguments the defaults stay, and the null order returns null before any
            // request is made.
            if (null != objects) {
                order = (OrderInfo) objects[0];
                context = (Context) objects[1];
                signature = (String) objects[2];
                productPurchase = (String)objects[3];
                uploadUrl = (String) objects[4];
            }
            if (null == order) {
                return null;
            }

            try {
                JSONObject controlObj = new JSONObject();
                JSONArray reqArray = new JSONArray();
                JSONObject adjustObj = new JSONObject();
                // Device identifiers and a timestamp go into adjustParams as a nested JSON string,
                // not as an object.
                adjustObj.putOpt("gps_adId", PUtils.getGps_adId(context));
                adjustObj.putOpt("created_at", PUtils.getFormatData("yyyy-MM-dd'T'HH:mm:ss'Z'Z"));
                adjustObj.putOpt("android_id", PUtils.getAndroidId(context));
                controlObj.putOpt("transId", order.getTransId());
                controlObj.putOpt("channelTransId", order.getChannelTransId());
                controlObj.putOpt("productPurchase", productPurchase);
                controlObj.putOpt("signature", signature);
                controlObj.putOpt("adjustParams", adjustObj.toString());
                reqArray.put(controlObj);

                // The body is one form field, reqData, holding a one-element JSON array.
                HashMap<String, String> map = new HashMap<>(4);
                map.put("reqData", reqArray.toString());
                JSONObject response = ConnectionNet.connectService(uploadUrl, map, context);

                // A null response is retried once after 200 ms.
                if (response == null) {
                    Thread.sleep(200);
                    response = ConnectionNet.connectService(uploadUrl, map, context);
                }

                // Success needs statusCode 200 and a statusInfor that parses as JSON with respCode
                // 200; a statusInfor that is not JSON counts as failure. For example, statusCode
                // 200 with statusInfor {"respCode":500} saves controlObj locally.
                if (null == response) {
                    saveToLocalAndServer(context, order.getTransId(), controlObj.toString());
                } else {
                    int statusCode = response.optInt("statusCode");
                    boolean isOk = false;
                    if (statusCode == 200) {
                        String statusInfor = response.optString("statusInfor");
                        JSONObject job;
                        try {
                            job = new JSONObject(statusInfor);
                        } catch (JSONException e) {
                            job = new JSONObject();
                        }
                        if (job.optInt("respCode") == 200) {
                            isOk = true;
                        }
                    }
                    if (isOk) {
                        // The transId is returned, but onPostExecute does not use it.
                        return order.getTransId();
                    } else {
                        saveToLocalAndServer(context, order.getTransId(), controlObj.toString());
                    }
                }
            } catch (JSONException e) {
                // A JSON error in building the request ends the task without saving it locally.
                e.printStackTrace();
            } catch (InterruptedException e) {
                // An interrupt during the retry sleep ends the task without saving the request.
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Only inserts into the local PaymentData store, keyed by transId.
         */
        private void saveToLocalAndServer(Context context, String transId, String contro) {
            PaymentData.getInstance(context).insert(transId, contro);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Overrides the base note so every failure path resets isPaying and closes the waiting dialog
     * on the UI thread, whatever thread it is called from.
     */
    @Override
    public void showNote(String msgName) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG + "currentThread: " + Thread.currentThread());
                isPaying.set(false);
                if (proDialog != null) {
                    // 关闭等待弹窗
                    if (proDialog.isShowing()) {
                        proDialog.dismiss();
                        // A dialog that exists but is not showing is kept and not nulled.
                        proDialog = null;
                    }
                }
                GooglePlayActivity.super.showNote(msgName);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (billingClient != null) {
            // Ends the billing connection together with the activity.
            billingClient.endConnection();
        }
    }

    /**
     * The empty body means the back key does nothing while this activity is in front.
     */
    @Override
    public void onBackPressed() {
    }
    @Override
    public void initReport(Activity activity) {
        // Reports payment info with an empty string as the second argument.
        upLoadPayInfo(activity, "");
    }

}
