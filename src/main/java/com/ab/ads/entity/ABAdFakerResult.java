/*
 * Pairs a platform type, kept as a string, with a boolean result, and declares only getters, so
 * its own code never writes either field.
 */
package com.ab.ads.entity;

import java.io.Serializable;

/**
 * 广告虚假性判断结果（广告数据的 faker_result）
 */
public class ABAdFakerResult implements Serializable {

    private String platform_type;
    private boolean result;

    public String getPlatform_type() {
        return platform_type;
    }

    public boolean isResult() {
        return result;
    }
}
