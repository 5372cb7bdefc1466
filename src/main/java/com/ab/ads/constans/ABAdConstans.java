/*
 * Shared constants: the name of the crash log file and two integer codes, 1 and 2, named vertical
 * and horizontal.
 */
package com.ab.ads.constans;

import com.StringDecoder2;

public class ABAdConstans {
    public static final String CRASH_LOG_NAME = StringDecoder2.decode(new byte[]{}, "");


    public final static int VERTICAL = 1;
    public final static int HORIZONTAL = 2;


}
