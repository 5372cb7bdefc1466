/*
 * Plain holder for the sign-up form sent when joining an activity: the activity id, the registrant
 * type and eight contact strings. Each field has a getter and setter and the class checks nothing,
 * so a string that is never set stays null.
 */
package com.meldevio.realstuffshop.net.api.mobile.bean;

/**
 * 活动报名表（请求参数，见 MobileLogic.activityRegister）。type：0 游客，1 登录用户
 */
public class ActivityRegister {

    private int activityId;
    /**
     * Defaults to 0, the visitor value, when setType is never called.
     */
    private int type;
    private String username;
    private String mobile;
    private String email;
    private String company;
    private String occupation;
    private String location;
    private String weibo;
    private String qq;

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getWeibo() {
        return weibo;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }
}
