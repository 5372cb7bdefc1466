/*
 * Keeps the device IMEI and OAID in one shared instance, which callers reach through getInstance
 * and fill through the two setters.
 */
package com.ab.ads.entity;

/**
 * 设备标识（IMEI、OAID），初始化时从数据库恢复
 */
public class ABAdDevice {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final ABAdDevice INSTANCE = new ABAdDevice();

    private String deviceImei;
    private String deviceOaid;

    private ABAdDevice() {
    }

    public static ABAdDevice getInstance() {
        return INSTANCE;
    }

    public void setDeviceImei(String deviceImei) {
        this.deviceImei = deviceImei;
    }

    public void setDeviceOaid(String deviceOaid) {
        this.deviceOaid = deviceOaid;
    }
}
