/*
 * Represents one row of an article list as a MultiItemEntity: getItemType returns snapshotsType,
 * which picks the row layout, and the client can turn a row into an ad row by setting that type
 * and attaching an ad.
 */
package com.meldevio.realstuffshop.ui.adapter.bean;

import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 文章列表的一行。snapshotsType 即列表的布局类型：0 普通文章，1 专题（多张快照），6 模版广告（客户端插入）
 */
public class ArticleEntity implements MultiItemEntity {

    private int id;
    private String title;
    private long posttime;
    private String typeName;
    private List<String> snapshots;
    private int snapshotsType;
    /**
     * 广告行的广告，不来自 JSON
     */
    private transient ABNativeExpressAd expressAd;

    @Override
    public int getItemType() {
        return snapshotsType;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getPosttime() {
        return posttime;
    }

    public String getTypeName() {
        return typeName;
    }

    public List<String> getSnapshots() {
        return snapshots;
    }

    public int getSnapshotsType() {
        return snapshotsType;
    }

    /**
     * Used to mark a client-inserted row; any int is accepted, so it must match a layout the list
     * knows.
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
