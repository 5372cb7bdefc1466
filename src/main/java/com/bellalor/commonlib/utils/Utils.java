package com.bellalor.commonlib.utils;

import android.content.Context;

import com.StringDecoder;

public final class Utils {

    private static Context context;

    private Utils() {
        throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * Init utils.
     * <p>Init it in the class of Application.</p>
     *
     * @param context context
     */
    public static void init(Context context) {
        Utils.context = context.getApplicationContext();
    }

    /**
     * Return the context of Application object.
     *
     * @return the context of Application object
     */
    public static Context getContext() {
        if (context != null) return context;
        throw new NullPointerException(StringDecoder.decode(new byte[]{}, ""));
    }

}
