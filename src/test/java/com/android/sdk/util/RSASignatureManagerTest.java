/*
 * Round-trip tests for RSASignatureManager with one 1024-bit key pair made once for the class. A
 * signature verifies against the same content and fails once the content changes. Data longer than
 * one RSA block encrypts with the public key and decrypts with the private key. Keys are passed as
 * NO_WRAP Base64 of their encoded forms, and encrypt returns URL-safe Base64.
 */
package com.android.sdk.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

@RunWith(RobolectricTestRunner.class)
public class RSASignatureManagerTest {

    private static String privateKey;
    private static String publicKey;

    @BeforeClass
    public static void keys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        privateKey = Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP);
        publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
    }

    @Test
    public void signThenVerify() throws Exception {
        String content = "transId=T1&goodsName=Gems&amount=0.99";
        String sign = RSASignatureManager.sign(content, privateKey);
        assertTrue(RSASignatureManager.verify(content, publicKey, sign));
        // One appended character is enough to make verification fail.
        assertFalse(RSASignatureManager.verify(content + "0", publicKey, sign));
    }

    @Test
    public void encryptThenDecryptOfMoreThanOneBlock() throws Exception {
        byte[] data = new byte[300];
        for (int i = 0; i < data.length; i++) {
            // Letters a to z repeated, so the bytes are known and easy to compare.
            data[i] = (byte) ('a' + i % 26);
        }
        byte[] sealed = Base64.decode(RSASignatureManager.encrypt(data, publicKey), Base64.URL_SAFE);
        // A 1024-bit key seals 128 bytes a block; 300 bytes came out as three blocks, so the data
        // was split and each part sealed on its own.
        assertEquals(3 * 128, sealed.length);
        // Decrypt joins the blocks back into exactly the 300 original bytes.
        assertArrayEquals(data, RSASignatureManager.decrypt(sealed, privateKey));
    }
}
