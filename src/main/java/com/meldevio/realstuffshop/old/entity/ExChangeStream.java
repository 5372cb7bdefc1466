/*
 * Maps the old partner-product list response to a list of entries, each with six string fields for
 * product name, stage, platform, type, content and contact; every field is read-only, with getters
 * only.
 */
package com.meldevio.realstuffshop.old.entity;

import java.util.List;

/**
 * 旧接口 mobile/stream/list.do 的数据：合作产品列表
 */
public class ExChangeStream {

    private List<StreamPartnersBean> streamPartners;

    /**
     * Every field is a plain string, so stage and type arrive as text, not as codes.
     */
    public static class StreamPartnersBean {
        private String productName;
        private String productStage;
        private String platform;
        private String productType;
        private String content;
        private String contact;

        public String getProductName() {
            return productName;
        }

        public String getProductStage() {
            return productStage;
        }

        public String getPlatform() {
            return platform;
        }

        public String getProductType() {
            return productType;
        }

        public String getContent() {
            return content;
        }

        public String getContact() {
            return contact;
        }
    }
}
