/*
 * Supplies three key parts, each from StringDecoder2.decode over its own byte array;
 * AesCipher.buildKey joins them in order one, two, three.
 */
package com.ab.ads.util;

import com.StringDecoder2;

public class KeyPartProvider {


    public static String getKeyPartOne(){
        byte[] bytes = new byte[]{};
        return StringDecoder2.decode(bytes,"");
    }

    public static String getKeyPartTwo(){
        byte[] bytes = new byte[]{};
        return StringDecoder2.decode(bytes,"");
    }

    public static String getKeyPartThree(){
        byte[] bytes = new byte[]{};
        return StringDecoder2.decode(bytes,"");
    }
}
