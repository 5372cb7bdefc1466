/*
 * Callback contract for sending click URLs, ad state reports with extras, and request-flow link
 * data.
 */
package com.ab.ads.adapter;

import com.ab.ads.entity.ABAdReqLinkData;
import com.ab.ads.entity.ABAdStateReport;
import com.ab.ads.entity.AdExtra;

public interface ReportListener {
    public void reportClick(String clickUrl);
    public void report(ABAdStateReport adStateReport, AdExtra adExtra);
    public void reportLinkData(ABAdReqLinkData reqLinkData);
}
