/*
 * Holds the banner list of a banner response; each entry carries an image path, a target link and
 * a description read from the JSON, plus a client-side slot for an ad page's view.
 */
package com.meldevio.realstuffshop.net.api.mobile.bean;

import android.view.View;

import java.util.List;

/**
 * banner/list.do 的 data。image 为相对路径，link 为完整网址
 */
public class Banners {

    private List<BannersBean> banners;

    public List<BannersBean> getBanners() {
        return banners;
    }

    public static class BannersBean {
        private String image;
        private String link;
        private String description;
        /**
         * 广告页的视图（客户端插入，不来自 JSON）
         */
        private transient View adView;

        public String getImage() {
            return image;
        }

        public String getLink() {
            return link;
        }

        public String getDescription() {
            return description;
        }

        /**
         * The view is transient, so serialization leaves it out.
         */
        public void setAdView(View adView) {
            this.adView = adView;
        }
    }
}
