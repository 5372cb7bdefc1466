/*
 * Serializable carrier of landing-page data: landing, click, image, video, download and icon URLs,
 * a video policy and playback position, title and description text, app and package names, and a
 * cover image. Every field has a capitalized Get/Set accessor pair that performs no checks.
 */
package com.ab.ads.entity;

import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.Image;

import java.io.Serializable;

/**
 * 打开落地页时随 Intent 传递的广告数据
 */
public class WebIntentData implements Serializable {

    private String landingUrl;
    private String clickUrl;
    private String showImgUrl;
    /**
     * Java serialization also writes this field and coverImage, so ABAdNativeVideoPolicy and Image
     * must be Serializable, or writing the object fails with NotSerializableException.
     */
    private ABAdNativeVideoPolicy videoPolicy;
    private String videoUrl;
    /**
     * Playback position, stored as a plain int; this class enforces no unit or range.
     */
    private int videoPos;
    private String downloadUrl;
    private String iconUrl;
    private String title;
    private String desc;
    private String appName;
    private String pkgName;
    private Image coverImage;

    /**
     * The accessors have capitalized names, so JavaBeans introspection, which looks for lowercase
     * get/set prefixes, does not match them to properties.
     */
    public String GetLandingUrl() {
        return landingUrl;
    }

    public void SetLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public String GetClickUrl() {
        return clickUrl;
    }

    public void SetClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String GetShowImgUrl() {
        return showImgUrl;
    }

    public void SetShowImgUrl(String showImgUrl) {
        this.showImgUrl = showImgUrl;
    }

    public ABAdNativeVideoPolicy GetVideoPolicy() {
        return videoPolicy;
    }

    public void SetVideoPolicy(ABAdNativeVideoPolicy videoPolicy) {
        this.videoPolicy = videoPolicy;
    }

    public String GetVideoUrl() {
        return videoUrl;
    }

    public void SetVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int GetVideoPos() {
        return videoPos;
    }

    public void SetVideoPos(int videoPos) {
        this.videoPos = videoPos;
    }

    public String GetDownloadUrl() {
        return downloadUrl;
    }

    public void SetDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String GetIconUrl() {
        return iconUrl;
    }

    public void SetIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String GetTitle() {
        return title;
    }

    public void SetTitle(String title) {
        this.title = title;
    }

    public String GetDesc() {
        return desc;
    }

    public void SetDesc(String desc) {
        this.desc = desc;
    }

    public String GetAppName() {
        return appName;
    }

    public void SetAppName(String appName) {
        this.appName = appName;
    }

    public String GetPkgName() {
        return pkgName;
    }

    public void SetPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    /**
     * The getter is named GetCoverImg and the setter SetCoverImage, but both reach the coverImage
     * field.
     */
    public Image GetCoverImg() {
        return coverImage;
    }

    public void SetCoverImage(Image coverImage) {
        this.coverImage = coverImage;
    }
}
