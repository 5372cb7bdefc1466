/*
 * Tests strings for blank or marker values, and splits text after removing two decoded substrings;
 * null and whitespace-only input count as empty throughout.
 */
package com.bellalor.commonlib.utils;

import com.StringDecoder;

/**
 * String Utils
 */
public class StringUtils {
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");

    /* is null */
    public static boolean isEmpty(String message) {
        // Short-circuit order keeps trim and equals away from null; for example "  " trims to
        // length 0 and counts as empty.
        return message == null || message.trim().length() == 0 ||
                message.equals(StringDecoder.decode(new byte[]{}, "")) ? true : false;
    }

    public static boolean isEmptyForReport(String message) {
        return message == null || message.trim().length() == 0 ||
                message.equals(StringDecoder.decode(new byte[]{}, "")) ||
                message.equals(StringDecoder.decode(new byte[]{}, "")) ? true : false;
    }

    public static String[] replaceAndSplit(String contents) {
        if (isEmpty(contents)) {
            return null;
        }
        contents = contents.
                replace(StringDecoder.decode(new byte[]{}, ""), "").
                replace(StringDecoder.decode(new byte[]{}, ""), "");
        // split takes a regular expression and drops trailing empty strings; blank input has
        // already returned null.
        return contents.split(StringDecoder.decode(new byte[]{}, ""));
    }
}
