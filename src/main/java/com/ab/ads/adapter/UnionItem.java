/*
 * Plain data holder with public fields, one per union ad request, serialized by reportUnionList.
 */
package com.ab.ads.adapter;

/**
 * Adapter请求的联盟广告
 */
public class UnionItem {

    public int nodeType;

    public String unionType;
    public String creativeUid;
    public int platformType;
    public int sortIndex;
    public int reqTime;
    public int adFlag;
}
