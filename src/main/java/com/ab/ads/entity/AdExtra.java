/*
 * Holds the side data attached to one ad: placement, flow, impression and union-place ids, the
 * event report and request-chain objects, frequency data (a sort map, a result, a list of count
 * maps), a funnel flag, the ad platform, process info, and fake-app check results with a final
 * verdict. Every object and collection is stored and returned by reference, so changes made
 * through one holder are visible to every other holder of the same object.
 */
package com.ab.ads.entity;

import com.ab.ads.abadinterface.enums.AdPlatform;

import java.util.List;
import java.util.Map;

/**
 * 广告附属数据
 *
 */
public class AdExtra {

    private String placementId;
    private String flowUniqueId;
    private String impId;
    private String unionPlaceId;
    private ABAdStateReport mABAdStateReport;
    /**
     * Accessed only through getSortMap and setSortMap; the map is kept as given, including null.
     */
    private Map<String, List<Integer>> frequencySortMap;
    private boolean funnel;
    private ABAdFrequencyResult mAdFrequencyResult;
    /**
     * Each element is its own Integer-to-Integer map, and the list is stored by reference without
     * copying.
     */
    private List<Map<Integer, Integer>> countList;
    private String frequencyReqInfo;
    /**
     * Holds the request-chain object by reference. Records appended to it later through
     * setAbAdUnionReqData are visible here as well.
     */
    private ABAdReqLinkData mABAdReqLinkData;
    private AdPlatform mAdPlatform;
    private String adProcessInfo;
    /**
     * 广告虚假性判断的详细信息
     */
    private List<ABAdFakerResult> mAdFakerResults;
    /**
     * 真实性的最终判断
     */
    boolean finalFakerResult = false;

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getFlowUniqueId() {
        return flowUniqueId;
    }

    public void setFlowUniqueId(String flowUniqueId) {
        this.flowUniqueId = flowUniqueId;
    }

    public String getImpId() {
        return impId;
    }

    public void setImpId(String impId) {
        this.impId = impId;
    }

    public ABAdStateReport getABAdStateReport() {
        return mABAdStateReport;
    }

    public void setABAdStateReport(ABAdStateReport abAdStateReport) {
        mABAdStateReport = abAdStateReport;
    }

    /**
     * Named getSortMap although the field is frequencySortMap; it returns null until setSortMap
     * runs.
     */
    public Map<String, List<Integer>> getSortMap() {
        return frequencySortMap;
    }

    public void setSortMap(Map<String, List<Integer>> sortMap) {
        frequencySortMap = sortMap;
    }

    /**
     * funnel is a primitive, so it reads false until setFunnel(true) is called.
     */
    public boolean isFunnel() {
        return funnel;
    }

    public void setFunnel(boolean funnel) {
        this.funnel = funnel;
    }

    public ABAdFrequencyResult getAdFrequencyResult() {
        return mAdFrequencyResult;
    }

    public void setAdFrequencyResult(ABAdFrequencyResult adFrequencyResult) {
        mAdFrequencyResult = adFrequencyResult;
    }

    public List<Map<Integer, Integer>> getCountList() {
        return countList;
    }

    public void setCountList(List<Map<Integer, Integer>> countList) {
        this.countList = countList;
    }

    public String getFrequencyReqInfo() {
        return frequencyReqInfo;
    }

    public void setFrequencyReqInfo(String frequencyReqInfo) {
        this.frequencyReqInfo = frequencyReqInfo;
    }

    public ABAdReqLinkData getABAdReqLinkData() {
        return mABAdReqLinkData;
    }

    public void setABAdReqLinkData(ABAdReqLinkData abAdReqLinkData) {
        mABAdReqLinkData = abAdReqLinkData;
    }

    public AdPlatform getAdPlatform() {
        return mAdPlatform;
    }

    public void setAdPlatform(AdPlatform adPlatform) {
        mAdPlatform = adPlatform;
    }

    public String getUnionPlaceId() {
        return unionPlaceId;
    }

    public void setUnionPlaceId(String unionPlaceId) {
        this.unionPlaceId = unionPlaceId;
    }

    /**
     * 广告流程数据信息 | 应用过滤数据 string
     */
    public String getAdProcessInfo() {
        return adProcessInfo;
    }

    public void setAdProcessInfo(String adProcessInfo) {
        this.adProcessInfo = adProcessInfo;
    }

    /**
     * Returns null until setAdFakerResults runs, because the field has no initializer; callers
     * must check before iterating.
     */
    public List<ABAdFakerResult> getAdFakerResults() {
        return mAdFakerResults;
    }

    public void setAdFakerResults(List<ABAdFakerResult> adFakerResults) {
        mAdFakerResults = adFakerResults;
    }

    /**
     * finalFakerResult starts false and is package-private, so code in com.ab.ads.entity can also
     * change it without going through setFinalFakerResult.
     */
    public boolean isFinalFakerResult() {
        return finalFakerResult;
    }

    public void setFinalFakerResult(boolean finalFakerResult) {
        this.finalFakerResult = finalFakerResult;
    }
}
