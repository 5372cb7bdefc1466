/*
 * Holds the landing address, download address and integer interaction type reported with an ad
 * click; each is set separately and only the download address can be read back.
 */
package com.ab.ads.abadinterface.entity;

/**
 * 点击回调中带给媒体的广告信息
 */
public class ABAdNativeData {

    private String landingUrl;
    private String downloadUrl;
    /**
     * Raw code; AdInteractType.getInstance turns it into a constant and gives kUnknown for any
     * unlisted value.
     */
    private int interactType;

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setInteractType(int interactType) {
        this.interactType = interactType;
    }
}
