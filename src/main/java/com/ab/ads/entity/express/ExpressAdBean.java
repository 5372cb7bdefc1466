/*
 * Node of an express ad layout tree. Each node holds a type string, a Values block of sizes,
 * spacing and colors, and its children as a list of lists of nodes. The tree is read-only through
 * getters, and readers walk it by recursing through getChildren.
 */
package com.ab.ads.entity.express;

import java.io.Serializable;
import java.util.List;

/**
 * 模板广告的布局节点（模板接口返回的 JSON）
 */
public class ExpressAdBean implements Serializable {

    private String type;
    private Values values;
    /**
     * The outer list holds groups, and each inner list holds sibling nodes; the field stays null
     * when no children are set.
     */
    private List<List<ExpressAdBean>> children;

    public String getType() {
        return type;
    }

    public Values getValues() {
        return values;
    }

    public List<List<ExpressAdBean>> getChildren() {
        return children;
    }

    /**
     * 节点的尺寸、间距与颜色，颜色为 "r,g,b,a"
     */
    public static class Values implements Serializable {
        private float paddingLeft;
        private float paddingTop;
        private float paddingRight;
        private float paddingBottom;
        private float marginLeft;
        private float marginTop;
        private float marginRight;
        private float marginBottom;
        private float width;
        private float height;
        /**
         * Stored as given; nothing here derives it from width and height or keeps the three fields
         * consistent.
         */
        private float ratio;
        private float fontSize;
        /**
         * Uses the same raw text form as color.
         */
        private String fontColor;
        /**
         * Kept as raw text, so splitting "r,g,b,a" on commas into four components and converting
         * them is left to readers.
         */
        private String color;

        public float getPaddingLeft() {
            return paddingLeft;
        }

        public float getPaddingTop() {
            return paddingTop;
        }

        public float getPaddingRight() {
            return paddingRight;
        }

        public float getPaddingBottom() {
            return paddingBottom;
        }

        public float getMarginLeft() {
            return marginLeft;
        }

        public float getMarginTop() {
            return marginTop;
        }

        public float getMarginRight() {
            return marginRight;
        }

        public float getMarginBottom() {
            return marginBottom;
        }

        public float getWidth() {
            return width;
        }

        public float getHeight() {
            return height;
        }

        public float getRatio() {
            return ratio;
        }

        public float getFontSize() {
            return fontSize;
        }

        public String getFontColor() {
            return fontColor;
        }

        public String getColor() {
            return color;
        }
    }
}
