/*
 * Holds an author detail response, reusing the author type from Authors and typing its article
 * rows as a subclass of the shared list row, so they carry the same layout type and ad slot as any
 * other list row.
 */
package com.meldevio.realstuffshop.net.api.mobile.bean;

import com.meldevio.realstuffshop.ui.adapter.bean.ArticleEntity;

import java.util.List;

/**
 * author/detail.do 的 data（作者、是否已关注、全部文章）；article/list_by_tag.do、article/list_more.do
 * 及 list_data.do（datatype 1、5）也用它取一页文章，count 为匹配总数
 */
public class AuthorDetail {

    private Authors.AuthorsBean author;
    private boolean watch;
    private List<ArticlesBean> articles;
    private int count;

    public Authors.AuthorsBean getAuthor() {
        return author;
    }

    public boolean isWatch() {
        return watch;
    }

    public List<ArticlesBean> getArticles() {
        return articles;
    }

    public int getCount() {
        return count;
    }

    /**
     * Adds nothing to ArticleEntity; rows here use the same snapshotsType layout codes.
     */
    public static class ArticlesBean extends ArticleEntity {
    }
}
