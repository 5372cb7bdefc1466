/*
 * Returns the full URL of an article's first snapshot, built with UrlUtils.getUrl, or null when
 * the article is null or has no snapshots.
 */
package com.meldevio.realstuffshop.utils;

import com.meldevio.realstuffshop.ui.adapter.bean.ArticleEntity;

import java.util.List;

/**
 * Description:作品快照相关工具类
 */
public class SnapshotUtils {

    public static String getFirstSnapshot(ArticleEntity articleEntity) {
        if (articleEntity == null) {
            return null;
        }
        List<String> snapshots = articleEntity.getSnapshots();
        if (snapshots == null || snapshots.size() == 0) {
            return null;
        }
        return UrlUtils.getUrl(snapshots.get(0));
    }
}
