/*
 * Record of one cached ad request result: request code, data string, message, an extra object, an
 * in-use flag and an expiry time, all given to the constructor. Only adExtra and using can change
 * afterwards.
 */
package com.ab.ads.entity;

/**
 * 缓存的广告结果（以 JSON 保存在本地，恢复后 adExtra 为 Map）
 */
public class ABAdCacheBean {

    private int requestCode;
    private String data;
    private String msg;
    /**
     * Typed as Object, so getAdExtra returns whatever was stored; setAdExtra only accepts AdExtra
     * but the constructor takes any object, so readers must check the type before casting.
     */
    private Object adExtra;
    private boolean using;
    private long expiryTime;

    public ABAdCacheBean(int requestCode, String data, String msg, Object adExtra, boolean using, long expiryTime) {
        this.requestCode = requestCode;
        this.data = data;
        this.msg = msg;
        this.adExtra = adExtra;
        this.using = using;
        this.expiryTime = expiryTime;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public Object getAdExtra() {
        return adExtra;
    }

    public void setAdExtra(AdExtra adExtra) {
        this.adExtra = adExtra;
    }

    public boolean isUsing() {
        return using;
    }

    /**
     * The only mutable flag; it toggles the in-use state of the same record rather than creating a
     * new one.
     */
    public void setUsing(boolean using) {
        this.using = using;
    }

    public long getExpiryTime() {
        return expiryTime;
    }
}
