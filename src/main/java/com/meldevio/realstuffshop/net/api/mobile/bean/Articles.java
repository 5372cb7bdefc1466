/*
 * Carries one page of article rows from a list response; there is no setter, so the list is only
 * filled by deserialization.
 */
package com.meldevio.realstuffshop.net.api.mobile.bean;

import com.meldevio.realstuffshop.ui.adapter.bean.ArticleEntity;

import java.util.List;

/**
 * article/list.do 的 data：一页文章
 */
public class Articles {

    private List<ArticleEntity> articles;

    public List<ArticleEntity> getArticles() {
        return articles;
    }
}
