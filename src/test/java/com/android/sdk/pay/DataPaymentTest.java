/*
 * Checks DataPayment.getTransId against the local pay endpoints. When the order carries a key
 * pair, the call returns a transId starting with "T" and also sets that transId on the order. The
 * test then reads the report the server received, decrypts it with the private key, and finds the
 * game's markMsg in the JSON. A second call with a fresh keyless order must return null.
 */
package com.android.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Base64;

import com.android.sdk.mode.OrderInfo;
import com.android.sdk.util.RSASignatureManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import stubserver.PayEndpoints;
import support.AppHarness;

/** The server order that a game asks DataPayment for. */
@RunWith(RobolectricTestRunner.class)
public class DataPaymentTest {

    /**
     * Builds an order with no keys; the test adds keys to one copy and uses a fresh copy for the
     * keyless case.
     */
    private static OrderInfo order() {
        OrderInfo order = new OrderInfo();
        order.setGoodsName("Gems");
        order.setAmount(4.99);
        order.setCurrency("USD");
        order.setUserId("u1");
        return order;
    }

    @Test
    public void transIdIsReturnedOnlyWhenTheOrderReportSucceeds() throws Exception {
        Activity app = AppHarness.launch();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 1024-bit pair made on each run, so nothing depends on a fixed key.
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        OrderInfo signed = order();
        // Both keys are NO_WRAP Base64 of their encoded forms. One pair serves as both the game's
        // key and the SDK's key, which lets the test open what was sent.
        signed.setCp_private_key(Base64.encodeToString(keys.getPrivate().getEncoded(), Base64.NO_WRAP));
        signed.setSdk_public_key(Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP));
        signed.setMarkMsg("role 7");

        String transId = DataPayment.getInstance().getTransId(signed, app);
        assertTrue(transId.startsWith("T"));
        assertEquals(transId, signed.getTransId());
        // The order report the server got carries the game's markMsg.
        byte[] sealed = Base64.decode(PayEndpoints.lastOrder.get("encryptedData"), Base64.URL_SAFE);
        String privateKey = signed.getCp_private_key();
        // The private key of this pair opens the report, so the report was sealed with the
        // matching public key.
        JSONObject sent = new JSONObject(new String(RSASignatureManager.decrypt(sealed, privateKey), "utf-8"));
        assertEquals("role 7", sent.getString("markMsg"));

        // Without keys the order goes unsigned and unencrypted, and the server refuses the report.
        assertNull(DataPayment.getInstance().getTransId(order(), app));
    }
}
