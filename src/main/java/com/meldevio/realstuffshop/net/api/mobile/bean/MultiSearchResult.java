/*
 * Payload of the search/all call: three lists holding articles, authors and activities. The
 * element types are reused from ArticleEntity and from the nested beans of Authors and Activitise,
 * so one search fills all three result kinds.
 */
package com.meldevio.realstuffshop.net.api.mobile.bean;

import com.meldevio.realstuffshop.ui.adapter.bean.ArticleEntity;

import java.util.List;

public class MultiSearchResult {

    /**
     * A list absent from the JSON stays null rather than empty, and the same holds for the other
     * two lists.
     */
    private List<ArticleEntity> articles;

    private List<Authors.AuthorsBean> authors;

    private List<Activitise.ActivitiesBean> activities;

    public List<ArticleEntity> getArticles() {
        return articles;
    }

    public void setArticles(List<ArticleEntity> articles) {
        this.articles = articles;
    }

    public List<Authors.AuthorsBean> getAuthors() {
        return authors;
    }

    public void setAuthors(List<Authors.AuthorsBean> authors) {
        this.authors = authors;
    }

    public List<Activitise.ActivitiesBean> getActivities() {
        return activities;
    }

    public void setActivities(List<Activitise.ActivitiesBean> activities) {
        this.activities = activities;
    }
}
