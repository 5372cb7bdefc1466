/*
 * Payload of the getPersonalData call: four String fields with plain getters and setters, filled
 * by Gson from the response data.
 */
package com.meldevio.realstuffshop.net.api.mobile.bean;

public class PersonalData {

    /**
     * Kept as String, so a numeric JSON value is read as its text and any arithmetic first needs
     * parsing. A field missing from the JSON stays null.
     */
    private String articleCollect;
    private String activityJoin;
    private String authorWatch;
    private String articlePraise;


    public String getActivityJoin() {
        return activityJoin;
    }

    public void setActivityJoin(String activityJoin) {
        this.activityJoin = activityJoin;
    }

    public String getArticleCollect() {
        return articleCollect;
    }

    public void setArticleCollect(String articleCollect) {
        this.articleCollect = articleCollect;
    }

    public String getArticlePraise() {
        return articlePraise;
    }

    public void setArticlePraise(String articlePraise) {
        this.articlePraise = articlePraise;
    }

    public String getAuthorWatch() {
        return authorWatch;
    }

    public void setAuthorWatch(String authorWatch) {
        this.authorWatch = authorWatch;
    }
}
