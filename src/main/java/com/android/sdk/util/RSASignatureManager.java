/*
 * Provides RSA operations over Base64 key text: sign and verify use SHA1WithRSA over the UTF-8
 * bytes of a string, while encrypt and decrypt run RSA/ECB/PKCS1Padding over byte arrays block by
 * block. Private keys are read as PKCS#8 and public keys as X.509, after Base64 decoding. sign and
 * encrypt return Base64 with '+' and '/' swapped for '-' and '_', or null after printing the stack
 * trace on any error; decrypt and verify throw instead. encrypt returns text while decrypt takes
 * raw bytes, so its output must be Base64-decoded with the URL-safe alphabet before decrypting.
 */
package com.android.sdk.util;

import android.os.Build;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSASignatureManager {

    /**
     * 编码方式
     */
    private static final String UTF8_CHARSET = "utf-8";

    private static final String ALGORITHM = "RSA";
    /**
     * 签名算法
     */
    private static final String SIGN_ALGORITHMS = "SHA1WithRSA";

    /*
     * RSA最大加密明文大小
     */
    private static final int MAX_ENCRYPT_BLOCK = 117;

    /*
     * RAS最大解密密文大小
     */
    private static final int MAX_DECRYPT_BLOCK = 128;

    /**
     * RSA签名
     *
     * @param content    待签名数据
     * @param privateKey 私钥
     * @return 签名值
     */
    public static String sign(String content, String privateKey) {
        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.NO_WRAP));
            // From API 28 the default provider is used; on older versions the "BC" provider is
            // named explicitly, and every method here makes the same choice.
            KeyFactory keyF = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? KeyFactory.getInstance(ALGORITHM) : KeyFactory.getInstance(ALGORITHM, "BC");
            PrivateKey key = keyF.generatePrivate(priPKCS8);
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initSign(key);
            signature.update(content.getBytes(UTF8_CHARSET));
            byte[] signed = signature.sign();
            // The '=' padding is kept; verify decodes with Base64.URL_SAFE, which reads this
            // alphabet.
            return Base64.encodeToString(signed, Base64.NO_WRAP).replace('+', '-').replace('/', '_');
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encrypt(byte[] data, String publicKey) {

        try {

            byte[] keyBytes = Base64.decode(publicKey, Base64.NO_WRAP);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? KeyFactory.getInstance(ALGORITHM) : KeyFactory.getInstance(ALGORITHM, "BC");
            PublicKey publicK = keyFactory.generatePublic(keySpec);

            // 对数据加密
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicK);
            int inputLen = data.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offSet = 0;
            byte[] cache;
            int i = 0;
            // 对数据分段加密
            while (inputLen - offSet > 0) {
                // 117 bytes is the largest PKCS#1 v1.5 plaintext for a 128-byte (1024-bit) key,
                // since the padding takes 11 bytes. For 300 bytes of input the chunks are 117, 117
                // and 66, each encrypted on its own and appended; empty input yields no blocks.
                if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                    cache = cipher.doFinal(data, offSet, MAX_ENCRYPT_BLOCK);
                } else {
                    cache = cipher.doFinal(data, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                // The offset comes from the block count, not from the bytes just written, because
                // each ciphertext block is longer than the plaintext chunk it came from.
                offSet = i * MAX_ENCRYPT_BLOCK;
            }
            byte[] dataBase = out.toByteArray();
            out.close();
            String mw = Base64.encodeToString(dataBase, Base64.NO_WRAP);
            //转换为URL安全字符
            return mw.replace('+', '-').replace('/', '_');
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param data       密码密文
     * @param privateKey 私钥
     * @return 明文
     * @throws Exception 异常
     */
    public static byte[] decrypt(byte[] data, String privateKey)
            throws Exception {

        byte[] keyBytes = Base64.decode(privateKey, Base64.NO_WRAP);
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? KeyFactory.getInstance(ALGORITHM) : KeyFactory.getInstance(ALGORITHM, "BC");
        PrivateKey key = keyFactory.generatePrivate(pkcs8KeySpec);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);

        // 对数据分段解密
        int inputLen = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        while (inputLen - offSet > 0) {
            // Each 128-byte slice is one block produced by encrypt, so 384 bytes decrypt as three
            // blocks; a length that is not a multiple of 128 leaves a short last slice, and the
            // exception from doFinal reaches the caller.
            if (inputLen - offSet > MAX_DECRYPT_BLOCK) {
                cache = cipher.doFinal(data, offSet, MAX_DECRYPT_BLOCK);
            } else {
                cache = cipher.doFinal(data, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            offSet = i * MAX_DECRYPT_BLOCK;
        }
        byte[] decryptedData = out.toByteArray();
        out.close();

        return decryptedData;
    }

    /**
     * RSA验签名检查
     *
     * @param content   待签名数据
     * @param publicKey 公钥
     * @param sign      签名值
     * @return 验签结果
     * @throws Exception
     */
    public static boolean verify(String content, String publicKey, String sign) throws Exception {
        byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? KeyFactory.getInstance(ALGORITHM) : KeyFactory.getInstance(ALGORITHM, "BC");
        PublicKey key = keyFactory.generatePublic(keySpec);
        Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
        signature.initVerify(key);
        signature.update(content.getBytes(UTF8_CHARSET));
        boolean bverify = signature.verify(Base64.decode(sign, Base64.URL_SAFE));
        return bverify;
    }


}
