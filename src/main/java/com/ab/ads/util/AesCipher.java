/*
 * Encrypts a string and returns the ciphertext as text through Base64Encoder, or null if anything
 * fails. encrypt turns the text and key into bytes, and runCipher builds the key spec, IV and
 * cipher and runs one doFinal over the input. The transformation and key algorithm names come from
 * StringDecoder2.
 */
package com.ab.ads.util;

import com.StringDecoder2;
import com.bellalor.commonlib.utils.LogUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    /**
     * Charset used for the text, the key and the IV bytes, so all three are converted the same
     * way.
     */
    private static final String charset = StringDecoder2.decode(new byte[]{}, "");
    public static String buildKey(){
        return KeyPartProvider.getKeyPartOne() + KeyPartProvider.getKeyPartTwo() + KeyPartProvider.getKeyPartThree();
    }

    public static String encrypt(String src, String key) {
        try {
            return Base64Encoder.encode(runCipher(src.getBytes(charset), key.getBytes(charset), Cipher.ENCRYPT_MODE));
        } catch (Exception e) {
            LogUtils.e(StringDecoder2.decode(new byte[]{}, "") + e.getMessage(), true);
        }
        // Any exception, including a null src or key or an unsuitable key, is logged and turned
        // into null, so callers must check for null.
        return null;
    }

    // The IV is built from the concatenated key parts.
    private static byte[] runCipher(byte[] src, byte[] key, int mode) throws Exception {
        SecretKeySpec spec = new SecretKeySpec(key, StringDecoder2.decode(new byte[]{}, ""));
        byte[] iv = buildKey().getBytes(charset);
        IvParameterSpec ivps;
        ivps = new IvParameterSpec(iv);
        Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, ""));
        cipher.init(mode, spec, ivps);
        return cipher.doFinal(src);
    }


}
