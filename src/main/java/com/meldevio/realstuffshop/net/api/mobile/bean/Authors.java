/*
 * Holds a page of authors and the total match count from an author list response. Each author row
 * implements MultiItemEntity, so a multi-type list picks its layout from snapshotsType. The client
 * turns a row into an ad row by setting that type and attaching a native express ad, which is
 * transient, so serialization skips it.
 */
package com.meldevio.realstuffshop.net.api.mobile.bean;

import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * author/list.do、author/list_more.do 及 list_data.do（datatype 0）的 data：一页作者，count 为匹配总数
 */
public class Authors {

    private List<AuthorsBean> authors;
    private int count;

    public List<AuthorsBean> getAuthors() {
        return authors;
    }

    public int getCount() {
        return count;
    }

    /**
     * 作者。snapshotsType 即列表的布局类型：0 作者，1 模版广告（客户端插入）
     */
    public static class AuthorsBean implements MultiItemEntity {
        private int id;
        private String icon;
        private String name;
        private String description;
        private int articleNum;
        private int readNum;
        private int watchNum;
        private int snapshotsType;
        private transient ABNativeExpressAd expressAd;

        @Override
        public int getItemType() {
            return snapshotsType;
        }

        public int getId() {
            return id;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public int getArticleNum() {
            return articleNum;
        }

        public int getReadNum() {
            return readNum;
        }

        public int getWatchNum() {
            return watchNum;
        }

        /**
         * Any int is accepted unchecked, and getItemType hands it straight to the list, so the
         * value must match a layout the list has registered.
         */
        public void setSnapshotsType(int snapshotsType) {
            this.snapshotsType = snapshotsType;
        }

        public ABNativeExpressAd getExpressAd() {
            return expressAd;
        }

        public void setExpressAd(ABNativeExpressAd expressAd) {
            this.expressAd = expressAd;
        }
    }
}
