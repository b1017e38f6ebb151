// Stand-in for Google Play Billing's com.android.billingclient.api.BillingClient (not served here).
// A local store for one account: it connects at once, knows every product id it is asked about and
// answers each asynchronous call on a worker thread. A billing flow ends unpaid (USER_CANCELED, no
// purchase) unless a test has called approveNextPurchase(); ownPurchase() leaves a bought purchase
// that is not consumed yet, for the app to restore.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    /** The account's purchases that are bought and not consumed yet. */
    private static final List<Purchase> OWNED = new CopyOnWriteArrayList<>();
    private static final AtomicBoolean APPROVE_NEXT = new AtomicBoolean();

    /** A test's own call: the next billing flow ends paid, with a purchase of its product. */
    public static void approveNextPurchase() {
        APPROVE_NEXT.set(true);
    }

    /** A test's own call: leaves a bought, unconsumed purchase of sku, as an interrupted payment does. */
    public static Purchase ownPurchase(String sku, String accountId, String profileId) {
        Purchase purchase = new Purchase(sku, accountId, profileId);
        OWNED.add(purchase);
        return purchase;
    }

    public static List<Purchase> ownedPurchases() {
        return new ArrayList<>(OWNED);
    }

    /** Forgets owned purchases and a pending approval. */
    public static void reset() {
        OWNED.clear();
        APPROVE_NEXT.set(false);
    }

    /**
     * The context is ignored; the library uses it to bind to the Play Store's billing service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        /**
         * Does nothing here.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private final PurchasesUpdatedListener listener;
    private volatile boolean connected;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * Connects at once and reports OK. onBillingServiceDisconnected is never called, unlike the
     * library, which calls it when the service connection drops.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        connected = true;
        answer(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        connected = false;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        answer(() -> {
            if (!connected) {
                responseListener.onQueryPurchasesResponse(disconnected(), Collections.emptyList());
                return;
            }
            List<Purchase> list = new ArrayList<>();
            for (Purchase purchase : OWNED) {
                if (purchase.type.equals(params.productType)) {
                    list.add(purchase);
                }
            }
            responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), list);
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        answer(() -> {
            if (!connected) {
                responseListener.onSkuDetailsResponse(disconnected(), null);
                return;
            }
            List<SkuDetails> list = new ArrayList<>();
            // Every requested id comes back as a product, unlike the library, which returns only
            // products set up for the app.
            for (String sku : params.skus) {
                list.add(new SkuDetails(sku));
            }
            responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), list);
        });
    }

    /**
     * Shows no purchase screen and ignores the activity; the outcome arrives at once through the
     * listener.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) {
            return disconnected();
        }
        if (params.skuDetails == null) {
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "no SkuDetails");
        }
        boolean paid = APPROVE_NEXT.getAndSet(false);
        answer(() -> {
            if (paid) {
                Purchase purchase = ownPurchase(params.skuDetails.getSku(), params.accountId, params.profileId);
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""),
                        Collections.singletonList(purchase));
            } else {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "user did not pay"), null);
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        answer(() -> {
            Purchase consumed = null;
            for (Purchase purchase : OWNED) {
                if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                    consumed = purchase;
                }
            }
            BillingResult result = !connected ? disconnected()
                    : consumed != null && OWNED.remove(consumed) ? new BillingResult(BillingResponseCode.OK, "")
                    : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "not owned");
            responseListener.onConsumeResponse(result, params.getPurchaseToken());
        });
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
    }

    /**
     * Each answer runs on a new thread, whereas the library delivers its listener callbacks on the
     * main thread.
     */
    private static void answer(Runnable runnable) {
        new Thread(runnable, "billing-worker").start();
    }
}
