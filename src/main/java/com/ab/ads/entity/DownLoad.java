/*
 * Plain mutable description of one download: its URL, package name and app name, each with a
 * getter and setter and no validation, so any of them may be null.
 */
package com.ab.ads.entity;

/**
 * 一个应用下载任务
 */
public class DownLoad {

    private String url;
    private String pkName;
    private String appName;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPkName() {
        return pkName;
    }

    public void setPkName(String pkName) {
        this.pkName = pkName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
