/*
 * Write-only holder for landing-page share content (title, description, image address and landing
 * address), handed to ABShareListener.onShareResource together with an Activity.
 */
package com.ab.ads.abadinterface.entity;

/**
 * 落地页分享内容
 */
public class ABAdShareData {

    private String title;
    private String desc;
    private String imgUrl;
    private String landingUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }
}
