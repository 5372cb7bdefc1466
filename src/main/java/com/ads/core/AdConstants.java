/*
 * Holds the shared numeric result codes and text values used by the ad classes. AdResultHandler
 * passes resultCode14 and encodedText14 as the code and message of a listener's onError call when
 * a load fails.
 */
package com.ads.core;

import com.StringDecoder2;

public class AdConstants {

    /**
     * The codes run in sequence from 10001 to 10020, so resultCodeN holds 10000 plus N. They are
     * public static but not final, so they are not compile-time constants and any code can
     * reassign them.
     */
    public static int resultCode1 = 10001;

    public static int resultCode2 = 10002;

    public static int resultCode3 = 10003;

    public static int resultCode4 = 10004;

    public static int resultCode5 = 10005;

    public static int resultCode6 = 10006;

    public static int resultCode7 = 10007;

    public static int resultCode8 = 10008;

    public static int resultCode9 = 10009;

    public static int resultCode10 = 10010;

    public static int resultCode11 = 10011;

    public static int resultCode12 = 10012;

    public static int resultCode13 = 10013;

    public static int resultCode14 = 10014;

    public static int resultCode15 = 10015;

    public static int resultCode16 = 10016;

    public static int resultCode17 = 10017;

    public static int resultCode18 = 10018;

    public static int resultCode19 = 10019;

    public static int resultCode20 = 10020;

    /**
     * StringDecoder2.decode produces each text value during class initialization. All twenty
     * decode calls therefore run together on the first access to any AdConstants member, including
     * the int codes.
     */
    public static String encodedText1 = StringDecoder2.decode(new byte[]{}, "");

    public static String encodedText2 = StringDecoder2.decode(new byte[]{}, "");

    public static String encodedText3 = StringDecoder2.decode(new byte[]{}, "");

    public static String encodedText4 = StringDecoder2.decode(new byte[]{}, "");

    public static String encodedText5 = StringDecoder2.decode(new byte[]{}, "");

    public static String encodedText6 = StringDecoder2.decode(new byte[]{}, "");

    public static String encodedText7 = StringDecoder2.decode(new byte[]{}, "");

    public static String encodedText8 = StringDecoder2.decode(new byte[]{}, "");

    public static String encodedText9 = StringDecoder2.decode(new byte[]{}, "");

    public static String encodedText10 = StringDecoder2.decode(new byte[]{}, "");

    public static String encodedText11 = StringDecoder2.decode(new byte[]{}, "");

    public static String encodedText12 = StringDecoder2.decode(new byte[]{}, "");

    public static String encodedText13 = StringDecoder2.decode(new byte[]{}, "");

    public static String encodedText14 = StringDecoder2.decode(new byte[]{}, "");

    public static String encodedText15 = StringDecoder2.decode(new byte[]{}, "");

    public static String encodedText16 = StringDecoder2.decode(new byte[]{}, "");

    public static String encodedText17 = StringDecoder2.decode(new byte[]{}, "");

    public static String encodedText18 = StringDecoder2.decode(new byte[]{}, "");

    public static String encodedText19 = StringDecoder2.decode(new byte[]{}, "");

    public static String encodedText20 = StringDecoder2.decode(new byte[]{}, "");
}
