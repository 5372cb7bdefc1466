/*
 * Computes lowercase hex digests of files and strings with a MessageDigest whose algorithm name is
 * decoded at runtime. fileDigest hashes a read-only memory map of the file through one shared
 * static instance created at class load; stringDigest creates a fresh instance on each call and
 * left-pads the result.
 */
package com.ab.ads.util;

import com.StringDecryptor2;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 数据摘要工具类。
 */
public class DigestUtil {

    protected static char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Stays null if the algorithm is unavailable, in which case fileDigest fails with a
     * NullPointerException that is rethrown.
     */
    protected static MessageDigest digest = null;

    static {
        try {
            digest = MessageDigest.getInstance(StringDecryptor2.decrypt(new byte[]{}, ""));
        } catch (NoSuchAlgorithmException e) {
        }
    }

    /**
     * 获取指定文件的摘要信息。
     *
     * @param file
     *            文件
     * @return 摘要信息
     */
    public static String fileDigest(File file) {
        try (FileInputStream in = new FileInputStream(file)) {
            // Maps the whole file read-only; digest() then resets the shared instance, so the next
            // call starts from an empty state.
            MappedByteBuffer byteBuffer = in.getChannel().map(
                    FileChannel.MapMode.READ_ONLY, 0, file.length());
            digest.update(byteBuffer);
            String hash = bytesToHex(digest.digest());
            return hash;
        } catch (Throwable t) {
            // Rethrows any failure, checked ones such as a missing file included, without wrapping
            // or declaring it.
            throw rethrowUnchecked(t);
        }
    }

    /**
     * 将字节数组转换为16进制的字符串表示形式
     */
    private static String bytesToHex(byte[] data) {
        return bytesToHexRange(data, 0, data.length);
    }

    private static String bytesToHexRange(byte[] data, int offset, int len) {
        StringBuffer sb = new StringBuffer(len * 2);
        for (int i = offset, end = offset + len; i < end; i++) {
            appendHexByte(data[i], sb);
        }
        return sb.toString();
    }

    private static void appendHexByte(byte bt, StringBuffer sb) {
        // Masking before shifting keeps the index within 0 to 15; for byte 0xA7 (-89), (0xA7 &
        // 0xf0) >> 4 = 10 gives 'a' and 0xA7 & 0x0f = 7 gives '7', so the result is "a7".
        char c0 = HEX_DIGITS[(bt & 0xf0) >> 4];
        char c1 = HEX_DIGITS[bt & 0x0f];
        sb.append(c0);
        sb.append(c1);
    }

    /**
     * 获取字符串的摘要信息，以16进制字符串表示。
     *
     * @param string 字符串
     * @return 摘要信息
     */
    public static String stringDigest(String string) {
        byte[] bytes = null;
        try {
            // If the algorithm is missing, bytes stays null and the BigInteger constructor below
            // throws.
            bytes = MessageDigest.getInstance(StringDecryptor2.decrypt(new byte[]{}, "")).digest(string.getBytes());
        } catch (NoSuchAlgorithmException e) {
        }
        // change the signed integer (may be negative) to hex representation
        BigInteger bi = new BigInteger(1, bytes);
        String nullStr = bi.toString(16); // always positive now
        // The bound 32 - nullStr.length() is re-evaluated on each pass against the growing string.
        for (int i = 0; i < 32 - nullStr.length(); i++) {
            nullStr = StringDecryptor2.decrypt(new byte[]{}, "") + nullStr;
        }

        return nullStr;
    }


    /**
     * T is inferred as an unchecked type at the call site, so the compiler sees no checked
     * exception; the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable threw) throws T {
        throw (T) threw;
    }
}
