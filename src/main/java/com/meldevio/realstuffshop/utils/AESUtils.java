/*
 * Static helpers for password-based AES. A seed string becomes a 128-bit key by seeding a SHA1PRNG
 * generator that KeyGenerator then draws from. That key encrypts or decrypts with
 * AES/CBC/PKCS5Padding and a zero-filled IV one block long. The public String methods wrap the
 * private byte[] ones, add Base64 on the ciphertext side, and turn any exception into a printed
 * stack trace and a null result. generateKey and toHex produce a random hex string that can serve
 * as the seed.
 */
package com.meldevio.realstuffshop.utils;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * desc   :AES加密算法
 */

public class AESUtils {
    /**
     * Lookup table indexed by a nibble value from 0 to 15 in appendHex, so hex output is always
     * uppercase.
     */
    private static final String HEX = "0123456789ABCDEF";
    private static final String SHA1PRNG = "SHA1PRNG";
    private static final String AES = "AES";
    private static final String CBC_PKCS5_PADDING = "AES/CBC/PKCS5Padding";//AES是加密方式 CBC是工作模式 PKCS5Padding是填充模式

    /**
     * 构造方法私有化
     */
    private AESUtils() {
        // The throw also blocks instances made through reflection; every member is static.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 随机生成密钥
     *
     * @return 该密钥需进行保存，解密时需要用到
     */
    public static String generateKey() {
        // Twenty random bytes become a 40-character hex string; if the SHA1PRNG instance cannot be
        // obtained, the error is printed and null is returned.
        try {
            // Do *not* seed secureRandom! Automatically seeded from system entropy.
            SecureRandom random = SecureRandom.getInstance(SHA1PRNG);
            byte[] key = new byte[20];
            random.nextBytes(key);
            return toHex(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据密码获取key
     *
     * @param seed 密码
     * @return 密钥
     * @throws Exception
     */
    private static byte[] getRawKey(byte[] seed) throws Exception {
        //KeyGenerator是用来创建AESkey的工具类
        KeyGenerator kgen = KeyGenerator.getInstance(AES);
        SecureRandom sr;
        // The provider is chosen by API level: from 23 a CryptoProvider object, from 17 to 22 the
        // provider named "Crypto", and below 17 the default. The key is rebuilt from the seed on
        // every call, so decrypt only succeeds when this yields the same bytes it gave during
        // encrypt.
        if (Build.VERSION.SDK_INT >= 23) {
            sr = SecureRandom.getInstance(SHA1PRNG, new CryptoProvider());
        } else if (Build.VERSION.SDK_INT >= 17) {
            sr = SecureRandom.getInstance(SHA1PRNG, "Crypto");
        } else {
            sr = SecureRandom.getInstance(SHA1PRNG);
        }
        // The seed is set before the generator goes to KeyGenerator, which then draws 128 bits (16
        // key bytes) from it.
        sr.setSeed(seed);
        kgen.init(128, sr);
        return kgen.generateKey().getEncoded();
    }

    /**
     * AES加密
     *
     * @param seed          密码
     * @param plainContent 内容
     * @return 加密后的密文
     */
    public static String encrypt(String seed, String plainContent) {
        // Null or empty input is returned unchanged, so encrypt(seed, "") gives "" and
        // encrypt(seed, null) gives null.
        if (TextUtils.isEmpty(plainContent)) {
            return plainContent;
        }
        try {
            // getBytes and the matching new String in decrypt both use the platform default
            // charset. Base64.DEFAULT wraps long output with line breaks, which decode accepts.
            byte[] encrypt = encrypt(seed, plainContent.getBytes());
            return Base64.encodeToString(encrypt, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            // Here null means a failure, such as a null seed.
            return null;
        }
    }

    private static byte[] encrypt(String seed, byte[] plainContent) throws Exception {
        byte[] rawKey = getRawKey(seed.getBytes());
        SecretKeySpec skeySpec = new SecretKeySpec(rawKey, AES);
        Cipher cipher = Cipher.getInstance(CBC_PKCS5_PADDING);
        // The same zero IV is built in decrypt, and both sides must match. PKCS5 padding always
        // adds bytes: a 5-byte input gives 16 bytes, and a 16-byte input gives 32.
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
        return cipher.doFinal(plainContent);
    }

    /**
     * AES解密
     *
     * @param seed                密码
     * @param encryptedContent 加密后的密文
     * @return 解密后的明文
     */
    public static String decrypt(String seed, String encryptedContent) {
        if (TextUtils.isEmpty(encryptedContent)) {
            return encryptedContent;
        }
        try {
            // Bad Base64 or a wrong seed (typically rejected by the padding check in doFinal) ends
            // in the catch and a null return.
            byte[] content = Base64.decode(encryptedContent, Base64.DEFAULT);
            byte[] normal = decrypt(seed, content);
            return new String(normal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Mirror of the byte[] encrypt: same key derivation, cipher string and IV, but in
     * DECRYPT_MODE.
     */
    private static byte[] decrypt(String seed, byte[] encrypted) throws Exception {
        byte[] rawKey = getRawKey(seed.getBytes());
        SecretKeySpec skeySpec = new SecretKeySpec(rawKey, AES);
        Cipher cipher = Cipher.getInstance(CBC_PKCS5_PADDING);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
        byte[] decrypted = cipher.doFinal(encrypted);
        return decrypted;
    }

    public static String toHex(byte[] buf) {
        // A null array yields an empty string, not null.
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    private static void appendHex(StringBuffer sb, byte b) {
        // Masking is needed because >> sign-extends negative bytes. For b = -1 (0xFF), (b >> 4) &
        // 0x0f = 15 and b & 0x0f = 15, giving "FF".
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }
}
