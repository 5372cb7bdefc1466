/*
 * Holds the search landing data: hot articles as id and title pairs, enough to list and open each
 * one, and hot tags as plain strings.
 */
package com.meldevio.realstuffshop.net.api.mobile.bean;

import java.util.List;

/**
 * search/index.do 的 data：热门文章与热门标签
 */
public class SearchIndex {

    private List<HotArticlesBean> hotArticles;
    private List<String> hotTags;

    public List<HotArticlesBean> getHotArticles() {
        return hotArticles;
    }

    public List<String> getHotTags() {
        return hotTags;
    }

    public static class HotArticlesBean {
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
