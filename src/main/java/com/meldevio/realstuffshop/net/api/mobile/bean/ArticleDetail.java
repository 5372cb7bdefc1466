/*
 * Mirrors the article detail response: the article, its author, the current user's collect, praise
 * and follow flags with their counts, the share count with sharer icons, and recommended articles.
 * Collect, praise and share values have setters, so a caller can change them after parsing; watch
 * and the rest have only getters.
 */
package com.meldevio.realstuffshop.net.api.mobile.bean;

import com.meldevio.realstuffshop.ui.adapter.bean.ArticleEntity;

import java.util.List;

/**
 * article/detail.do 的 data：文章、作者、当前用户的收藏/点赞/关注状态、计数、分享者头像与推荐文章
 */
public class ArticleDetail {

    private ArticleBean article;
    private Authors.AuthorsBean author;
    /**
     * collect and collectCount are separate fields, so a caller that flips one must adjust the
     * other itself for the two to agree; the same holds for praise and praiseCount.
     */
    private boolean collect;
    private int collectCount;
    private boolean praise;
    private int praiseCount;
    private boolean watch;
    /**
     * 分享次数
     */
    private int count;
    private List<String> icons;
    private List<AuthorDetail.ArticlesBean> recommendation;

    public ArticleBean getArticle() {
        return article;
    }

    public Authors.AuthorsBean getAuthor() {
        return author;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public boolean isPraise() {
        return praise;
    }

    public void setPraise(boolean praise) {
        this.praise = praise;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public boolean isWatch() {
        return watch;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<String> getIcons() {
        return icons;
    }

    public List<AuthorDetail.ArticlesBean> getRecommendation() {
        return recommendation;
    }

    /**
     * 文章全文：content 为 HTML
     */
    public static class ArticleBean extends ArticleEntity {
        /**
         * Fields beyond ArticleEntity's; JSON keys that are missing leave the strings and tags
         * null and readNum 0.
         */
        private String content;
        private String description;
        private int readNum;
        private List<String> tags;
        private String signId;

        public String getContent() {
            return content;
        }

        public String getDescription() {
            return description;
        }

        public int getReadNum() {
            return readNum;
        }

        public List<String> getTags() {
            return tags;
        }

        public String getSignId() {
            return signId;
        }
    }
}
