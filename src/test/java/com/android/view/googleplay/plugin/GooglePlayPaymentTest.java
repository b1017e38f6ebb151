/*
 * Runs a game's payment from PayPlugin.pay to the GooglePlayActivity screen and the local pay
 * endpoints, with BillingClient set to own, approve or refuse purchases. pay() starts the screen
 * by hand from the intent PayPlugin started, and the listener fields record the success bundle or
 * the error code. Reports that fail or are refused are kept in PaymentData. The tests count its
 * rows to see what is kept and whether a later screen or a fresh PayPlugin sends it. setUp resets
 * the plugin singleton, the billing client and the kept rows so each test starts empty.
 */
package com.android.view.googleplay.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.android.sdk.database.PaymentData;
import com.android.sdk.listener.PayListener;
import com.android.sdk.mode.OrderInfo;
import com.android.sdk.plugin.PayPlugin;
import com.android.sdk.util.RSASignatureManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.HashMap;
import java.util.List;

import stubserver.PayEndpoints;
import stubserver.SdkServer;
import support.AppHarness;

/** A game's PayPlugin.pay opens GooglePlayActivity, which pays over the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GooglePlayPaymentTest {

    private static final String PRODUCT = "gem_pack_1";
    /**
     * One pair for all tests, made at the first setUp; static so later tests reuse it.
     */
    private static KeyPair sdkKeys;

    private Activity app;
    /**
     * volatile because the listener may set it off the test thread while waitFor polls it; pay()
     * clears it before each call.
     */
    private volatile Bundle success;
    private volatile Integer errorCode;

    private final PayListener listener = new PayListener() {
        @Override
        public void paySuccess(Bundle bundle) {
            success = bundle;
        }

        @Override
        public void payError(int code, String orderid, String message) {
            errorCode = code;
        }
    };

    @Before
    public void setUp() throws Exception {
        app = AppHarness.launch();
        // PayPlugin keeps the first activity it was given and outlives a test: start it afresh
        // with this test's launcher activity, as in a new app process.
        Field instance = PayPlugin.class.getDeclaredField("payPlugin");
        instance.setAccessible(true);
        instance.set(null, null);
        // Clears what earlier tests set up on the billing client.
        BillingClient.reset();
        // Removes kept reports, so paymentRows counts only this test's rows.
        PaymentData.getInstance(app).delAll();
        if (sdkKeys == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            sdkKeys = generator.generateKeyPair();
        }
    }

    @After
    public void tearDown() throws Exception {
        // Restarts the server in case a test stopped it and failed before starting it again.
        SdkServer.start();
        BillingClient.reset();
    }

    private OrderInfo order(String productId) {
        OrderInfo order = new OrderInfo();
        order.setProductId(productId);
        order.setGoodsName("Gems");
        order.setAmount(0.99);
        order.setCurrency("USD");
        order.setUserId("u1");
        order.setNoticeUrl("http://127.0.0.1:18080/notice");
        // Both keys come from sdkKeys, so the test can decrypt the order that was sent with
        // sdkKeys' private key.
        order.setCp_private_key(Base64.encodeToString(sdkKeys.getPrivate().getEncoded(), Base64.NO_WRAP));
        order.setSdk_public_key(Base64.encodeToString(sdkKeys.getPublic().getEncoded(), Base64.NO_WRAP));
        return order;
    }

    /** The game's call; returns the pay screen it opened, set going. */
    private GooglePlayActivity pay(OrderInfo order) {
        // Cleared so a wait sees only this call's result.
        success = null;
        errorCode = null;
        PayPlugin.getInstance(app).pay(listener, order);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GooglePlayActivity.class.getName(), started.getComponent().getClassName());
        // setup runs the screen's lifecycle, and the payment work starts from there.
        return Robolectric.buildActivity(GooglePlayActivity.class, started).setup().get();
    }

    private int paymentRows() {
        // Kept reports, one row each.
        return PaymentData.getInstance(app).queryData().size();
    }

    private static boolean reported(String transId) {
        try {
            // Each recorded request is a JSON array of reports; a transId counts as reported if
            // any entry of any request carries it.
            for (String reqData : PayEndpoints.GOOGLE_PLAY_REPORTS) {
                JSONArray reports = new JSONArray(reqData);
                for (int i = 0; i < reports.length(); i++) {
                    if (transId.equals(reports.getJSONObject(i).optString("transId"))) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // A request that is not a JSON array fails the test instead of reading as not
            // reported.
            throw new AssertionError(e);
        }
        return false;
    }

    @Test
    public void unpaidFlowReachesPayErrorAndClosesPayScreen() {
        // With no approved purchase the flow ends in payError 105 and the screen finishes.
        GooglePlayActivity screen = pay(order(PRODUCT));
        AppHarness.waitFor("payError", () -> errorCode != null);
        assertEquals(105, (int) errorCode);
        assertNull(success);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void completedPurchaseIsConsumedReportedAndSucceeds() throws Exception {
        // The next purchase is approved.
        BillingClient.approveNextPurchase();
        GooglePlayActivity screen = pay(order(PRODUCT));
        AppHarness.waitFor("paySuccess", () -> success != null);
        String transId = success.getString("transId");
        assertTrue(transId.startsWith("T"));
        assertTrue(reported(transId));
        // The purchase was consumed, so nothing is left owned.
        assertTrue(BillingClient.ownedPurchases().isEmpty());
        assertTrue(screen.isFinishing());
        // The order the server got is PayOrder's fields only: the keys OrderInfo carries stay out.
        byte[] sealed = Base64.decode(PayEndpoints.lastOrder.get("encryptedData"), Base64.URL_SAFE);
        String privateKey = Base64.encodeToString(sdkKeys.getPrivate().getEncoded(), Base64.NO_WRAP);
        JSONObject sent = new JSONObject(new String(RSASignatureManager.decrypt(sealed, privateKey), "utf-8"));
        assertEquals(PRODUCT, sent.getString("productId"));
        assertEquals(0.99, sent.getDouble("amount"), 0);
        assertFalse(sent.has("cp_private_key"));
        assertFalse(sent.has("sdk_public_key"));
    }

    @Test
    public void reportThatDoesNotGetThroughIsKeptAndSentWithNextPayScreen() throws Exception {
        String lost = PayEndpoints.newTransId();
        // An owned purchase with a transId the server issued; the server is stopped next, so its
        // report cannot get through.
        BillingClient.ownPurchase(PRODUCT, "u1", lost);
        SdkServer.stop();
        pay(order(PRODUCT));
        // The failed report is kept as one row, and the payment still ends in an error.
        AppHarness.waitFor("the report kept", () -> paymentRows() == 1 && errorCode != null);
        assertFalse(reported(lost));

        SdkServer.start();
        // The next pay screen sends the kept report; once it is taken the table is empty.
        pay(order(PRODUCT));
        AppHarness.waitFor("the kept report sent and cleared", () -> paymentRows() == 0 && errorCode != null);
        assertTrue(reported(lost));
    }

    @Test
    public void reportStoredWhileKeptReportsAreSentStaysForTheNextUpload() throws Exception {
        String kept = PayEndpoints.newTransId();
        String storedMeanwhile = PayEndpoints.newTransId();
        // A report kept before any PayPlugin exists.
        PaymentData.getInstance(app).insert(kept, new JSONObject().put("transId", kept).toString());
        // While the server is taking the kept report, another report is stored, as a purchase
        // could be at that moment.
        PayEndpoints.whileTakingGooglePlayReport = () -> PaymentData.getInstance(app)
                .insert(storedMeanwhile, "{\"transId\":\"" + storedMeanwhile + "\"}");
        try {
            // Creating the plugin is enough to send kept reports.
            PayPlugin.getInstance(app);
            // Fewer than two rows means the sent row was deleted.
            AppHarness.waitFor("the kept report sent and deleted", () -> reported(kept) && paymentRows() < 2);
        } finally {
            PayEndpoints.whileTakingGooglePlayReport = null;
        }
        List<HashMap<String, String>> rows = PaymentData.getInstance(app).queryData();
        // Only the sent row is deleted; the one stored during the upload stays.
        assertEquals(1, rows.size());
        assertEquals(storedMeanwhile, rows.get(0).get("transId"));
    }

    @Test
    public void reportsAnsweredByAPageInPlaceOfTheServerAreKept() {
        BillingClient.ownPurchase(PRODUCT, "u1", PayEndpoints.newTransId());
        BillingClient.approveNextPurchase();
        // The report endpoint answers with an HTML sign-in page instead of its own reply, and such
        // an answer is not taken as success.
        PayEndpoints.pageInPlaceOfGooglePlayReport = "<html>Sign in to this Wi-Fi</html>";
        try {
            pay(order(PRODUCT));
            // Both the owned purchase's report and the new one's are kept, and the payment ends in
            // payError.
            AppHarness.waitFor("both reports kept", () -> paymentRows() == 2 && errorCode != null);
        } finally {
            PayEndpoints.pageInPlaceOfGooglePlayReport = null;
        }
        assertNull(success);
    }

    @Test
    public void reportTheServerRefusesIsKept() {
        // The server never issued this transId, so it refuses the report, which is then kept.
        BillingClient.ownPurchase(PRODUCT, "u1", "T-not-issued");
        pay(order(PRODUCT));
        AppHarness.waitFor("the refused report kept", () -> paymentRows() == 1 && errorCode != null);
        assertFalse(reported("T-not-issued"));
    }

    @Test
    public void ownedPurchaseIsRestoredAndReportedBeforeTheNewPayment() {
        String owned = PayEndpoints.newTransId();
        // An owned purchase plus an approved new one: both get reported and both are consumed.
        BillingClient.ownPurchase(PRODUCT, "u1", owned);
        BillingClient.approveNextPurchase();
        pay(order(PRODUCT));
        AppHarness.waitFor("paySuccess", () -> success != null);
        assertTrue(reported(owned));
        assertTrue(reported(success.getString("transId")));
        assertTrue(BillingClient.ownedPurchases().isEmpty());
    }

    @Test
    public void missingProductIdFailsThePayment() {
        BillingClient.approveNextPurchase();
        // A null productId fails the payment even with an approved purchase, and the screen
        // closes.
        GooglePlayActivity screen = pay(order(null));
        AppHarness.waitFor("payError", () -> errorCode != null);
        assertNull(success);
        assertTrue(screen.isFinishing());
    }
}
