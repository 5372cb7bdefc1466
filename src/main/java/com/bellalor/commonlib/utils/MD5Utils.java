/*
 * Hashes text with the MessageDigest algorithm named by a decoded string and returns the digest as
 * hex text, or an empty string when that algorithm is unavailable.
 */
package com.bellalor.commonlib.utils;

import android.util.Log;

import com.StringDecoder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
    public final static String TAG = "";

    public static String md5(String text) {
        String result = "";
        MessageDigest digest;
        String algorithm = StringDecoder.decode(new byte[]{}, "");
        try {
            digest = MessageDigest.getInstance(algorithm);
            // Uses the platform default charset; a null text throws NullPointerException, which
            // the catch does not cover.
            digest.update(text.getBytes());
            byte[] md = digest.digest();
            StringBuffer sb = new StringBuffer("");
            for (byte val : md) {
                int i = val;
                // Bytes are signed, so adding 256 maps -1 to 255, which gives "ff".
                if (i < 0) {
                    i += 256;
                }
                if (i < 16) {
                    // Values below 16 give a single hex digit, e.g. 10 gives "a", so a decoded
                    // prefix is added first.
                    sb.append(StringDecoder.decode(new byte[]{}, ""));
                }
                sb.append(Integer.toHexString(i));
            }
            result = sb.toString();
            Log.d(TAG, sb.toString());
        } catch (NoSuchAlgorithmException e) {
            LogUtils.w(StringDecoder.decode(new byte[]{}, ""), e.getMessage(), true);
            Log.e(TAG, e.toString());
        }
        return result;
    }
}
