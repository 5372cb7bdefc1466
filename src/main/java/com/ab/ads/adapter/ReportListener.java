package com.ab.ads.adapter;

import com.ab.ads.entity.ABAdReqLinkData;
import com.ab.ads.entity.ABAdStateReport;
import com.ab.ads.entity.AdExtra;

public interface ReportListener {
    public void reportClickType(String clickUrl);
    public void reportState(ABAdStateReport adStateReport, AdExtra adExtra);
    public void reportLinkData(ABAdReqLinkData reqLinkData);
}
