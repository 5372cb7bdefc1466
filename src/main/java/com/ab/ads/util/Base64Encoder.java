/*
 * Turns bytes into text by splitting each three input bytes into four 6-bit indices into a
 * character table. One or two leftover bytes are handled separately after the main loop.
 */
package com.ab.ads.util;

import com.StringDecoder2;

public class Base64Encoder {

    private static final char[] alphabet = StringDecoder2.decode(new byte[]{}, "").toCharArray();

    public static String encode(byte[] buf) {
        int size = buf.length;
        StringBuffer ar = new StringBuffer(buf.length * 3 / 2);
        int i = 0;
        int lineCount = 0;
        while (i <= size - 3) {
            // Example: bytes 0x01 0x02 0x03 pack into 0x010203, which gives the indices 0, 16, 8
            // and 3.
            int i0 = ((buf[i++] & 0xff) << 16) | ((buf[i++] & 0xff) << 8) | (buf[i++] & 0xff);
            ar.append(alphabet[(i0 >> 18) & 0x3f]);
            ar.append(alphabet[(i0 >> 12) & 0x3f]);
            ar.append(alphabet[(i0 >> 6) & 0x3f]);
            ar.append(alphabet[i0 & 0x3f]);
            // group counter, reset after every 15 groups
            if (lineCount++ >= 14) {
                ar.append("");
                lineCount = 0;
            }
        }
        // Two leftover bytes give three table characters and one leftover byte gives two, each
        // followed by a string from StringDecoder2; an empty array skips both branches and returns
        // an empty string.
        if (i == size - 2) {
            int i0 = ((buf[i++] & 0xff) << 16) | ((buf[i++] & 0xff) << 8);
            ar.append(alphabet[(i0 >> 18) & 0x3f]);
            ar.append(alphabet[(i0 >> 12) & 0x3f]);
            ar.append(alphabet[(i0 >> 6) & 0x3f]);
            ar.append(StringDecoder2.decode(new byte[]{}, ""));
        } else if (i == size - 1) {
            int i0 = ((buf[i++] & 0xff) << 16);
            ar.append(alphabet[(i0 >> 18) & 0x3f]);
            ar.append(alphabet[(i0 >> 12) & 0x3f]);
            ar.append(StringDecoder2.decode(new byte[]{}, ""));
        }
        return ar.toString();
    }
}
