/*
 * Keeps one adapter request from being reported more than once. The first dispatchUnionReq call
 * attaches a single show-node union entry, holding the platform, placement, app id and start time,
 * to the link data and passes it to the listener. Every later call on the same instance returns at
 * once because of the sent flag.
 */
package com.ab.ads.adapter;

import com.ab.ads.entity.ABAdReqLinkData;
import com.ab.ads.enums.BellaLorNodeType;

/**
 * 用来控制单个adapter请求的Dispatch和完成
 */
public class UnionReqDispatcher {

    /**
     * Set after the first dispatch and never reset, so each instance reports at most once.
     */
    private boolean sent = false;

    public void dispatchUnionReq(
            ReportListener listener,
            ABAdReqLinkData reqLinkData,
            int platformType,
            String placementId,
            String appId
    ) {
        if (sent) {
            return;
        }
        if (listener != null) {
            listener.reportLinkData(fillUnionReqData(reqLinkData, platformType, placementId, appId));
        }
        // This is set even when listener is null, so a null listener uses up the single dispatch.
        sent = true;
    }

    private ABAdReqLinkData fillUnionReqData(
            ABAdReqLinkData reqLinkData,
            int platformType,
            String placementId,
            String appId
    ) {
        ABAdReqLinkData.ABAdUnionReqData unionReqData = new ABAdReqLinkData.ABAdUnionReqData();
        unionReqData.setNodeType(BellaLorNodeType.BellaLorNodeTypeShow.getNodeType());
        unionReqData.setPlatformType(String.valueOf(platformType));
        unionReqData.setUnionPlacementId(placementId);
        unionReqData.setUnionAppId(appId);
        // The start time in milliseconds as a string. AdReportHelper.reportLinkData later copies
        // it into the end time.
        unionReqData.setStartTime(System.currentTimeMillis() + "");
        // This modifies and returns the caller's link data object rather than a copy.
        reqLinkData.setAbAdUnionReqData(unionReqData);
        return reqLinkData;
    }

}
