// Stand-in for Google Play Billing's com.android.billingclient.api.Purchase (not served here).
// A purchase made in the local store: its order id and token are new for each purchase, its
// original JSON is built from its fields, and its signature is a digest of that JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private static final AtomicInteger ORDERS = new AtomicInteger();

    final String type = BillingClient.ProductType.INAPP;
    private final String sku;
    private final String orderId;
    private final String purchaseToken;
    private final AccountIdentifiers accountIdentifiers;
    private final String originalJson;
    private final String signature;

    Purchase(String sku, String accountId, String profileId) {
        this.sku = sku;
        this.orderId = "GPA.0000-" + ORDERS.incrementAndGet();
        this.purchaseToken = UUID.randomUUID().toString();
        this.accountIdentifiers = new AccountIdentifiers(profileId);
        try {
            this.originalJson = new JSONObject()
                    .put("orderId", orderId)
                    .put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", purchaseToken)
                    .putOpt("obfuscatedAccountId", accountId)
                    .putOpt("obfuscatedProfileId", profileId)
                    .toString();
            // A SHA-256 digest, not the RSA signature Google Play gives, so checking it against
            // the app's public key fails.
            this.signature = Base64.getEncoder().encodeToString(
                    MessageDigest.getInstance("SHA-256").digest(originalJson.getBytes(StandardCharsets.UTF_8)));
        } catch (JSONException | NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public List<String> getProducts() {
        return Collections.singletonList(sku);
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(getProducts());
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSignature() {
        return signature;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }
}
