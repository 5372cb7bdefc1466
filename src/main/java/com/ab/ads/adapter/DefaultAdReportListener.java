/*
 * Default ReportListener that forwards each of the three callbacks unchanged to the matching
 * static AdReportHelper method, so every report goes straight to the network.
 */
package com.ab.ads.adapter;

import com.ab.ads.entity.ABAdReqLinkData;
import com.ab.ads.entity.ABAdStateReport;
import com.ab.ads.entity.AdExtra;

public class DefaultAdReportListener implements ReportListener {
    @Override
    public void reportClick(String clickUrl) {
        AdReportHelper.reportClickType(clickUrl);
    }

    @Override
    public void report(ABAdStateReport adStateReport, AdExtra adExtra) {
        AdReportHelper.reportState(adStateReport, adExtra);
    }

    @Override
    public void reportLinkData(ABAdReqLinkData reqLinkData) {
        AdReportHelper.reportLinkData(reqLinkData);
    }
}
