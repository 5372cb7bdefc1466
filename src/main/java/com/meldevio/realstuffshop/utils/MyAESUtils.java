/*
 * Stores values through AESUtils with a key derived from a fixed seed string, and reads them back
 * with the same seed.
 */
package com.meldevio.realstuffshop.utils;

/**
 * 把需要记住的敏感值（登录密码）AES 加密后存入 SharePreferUtil；退出登录时随之清除
 */
public class MyAESUtils {

    private static final String SEED = "com.meldevio.realstuffshop";

    public static void encryptToSP(String key, String plain) {
        String encrypted = AESUtils.encrypt(SEED, plain);
        // A failed encryption overwrites the key with an empty string, so no older stored value is
        // kept.
        SharePreferUtil.putString(key, encrypted == null ? "" : encrypted);
    }

    /**
     * 没有保存或无法解密时返回 ""
     */
    public static String getSPDecrypt(String key) {
        String decrypted = AESUtils.decrypt(SEED, SharePreferUtil.getString(key));
        return decrypted == null ? "" : decrypted;
    }
}
