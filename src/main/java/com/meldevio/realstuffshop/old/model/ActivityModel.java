/*
 * Builds GET requests for the activity endpoints: the activity list, registration, activity detail
 * and the exchange-stream list. Each method resolves a path through UrlUtils.getUrl and fills a
 * HashMap of query parameters that starts with an API version. The map is passed through
 * UrlUtils.getCommonParams and handed, with the caller's tag and OnResponse, to the inherited
 * requestDataByGet under a fixed request code of its own (105 to 108).
 */
package com.meldevio.realstuffshop.old.model;

import com.melnovex.mvplazyokhttp.model.OnResponse;
import com.meldevio.realstuffshop.net.api.mobile.bean.Activitise;
import com.meldevio.realstuffshop.net.api.mobile.bean.ActivitiseDetail;
import com.meldevio.realstuffshop.net.api.mobile.bean.ActivityRegister;
import com.meldevio.realstuffshop.old.entity.ExChangeStream;
import com.meldevio.realstuffshop.utils.UrlUtils;

import java.util.HashMap;

public class ActivityModel extends MyBaseModel {

    /**
     * Ints are sent as strings, so page 2 and type 1 go out as "2" and "1"; request code 105 with
     * Activitise.class as the result type.
     */
    public void getActivityList(Object tag, int type, int page, OnResponse response) {
        String url = UrlUtils.getUrl("/mobile/activity/list.do");
        HashMap<String, String> params = new HashMap<>();
        params.put("version", "1.0");
        params.put("page", page + "");
        params.put("type", type + "");
        requestDataByGet(tag, 105, url, null, UrlUtils.getCommonParams(params), response, 2, Activitise.class);
    }

    /**
     * 活动报名
     *
     * @param tag
     * @param response
     */
    public void activityRegister(Object tag, ActivityRegister activityRegister, OnResponse response) {
        String url = UrlUtils.getUrl("/mobile/activity/regist.do?");
        HashMap<String, String> params = new HashMap<>();
        params.put("version", "1.0");
        // Every ActivityRegister field is copied into the query map, with the numeric activity id
        // and type turned into strings first.
        params.put("activityId", activityRegister.getActivityId() + "");
        params.put("type", activityRegister.getType() + "");
        params.put("username", activityRegister.getUsername());
        params.put("mobile", activityRegister.getMobile());
        params.put("email", activityRegister.getEmail());
        params.put("company", activityRegister.getCompany());
        params.put("occupation", activityRegister.getOccupation());
        params.put("location", activityRegister.getLocation());
        params.put("weibo", activityRegister.getWeibo());
        params.put("qq", activityRegister.getQq());
        // Unlike the list and detail calls, the trailing arguments are 0 and null, so no bean
        // class is supplied for the result.
        requestDataByGet(tag, 106, url, null, UrlUtils.getCommonParams(params), response, 0, null);
    }

    /**
     * 获取活动详情
     *
     * @param tag
     * @param activityId
     * @param response
     */
    public void getActivityDetail(Object tag, int activityId, OnResponse response) {
        String url = UrlUtils.getUrl("/mobile/activity/detail.do");
        HashMap<String, String> params = new HashMap<>();
        params.put("version", "1.0");
        params.put("id", activityId + "");
        // The activity id goes out under the key "id" with request code 107 and
        // ActivitiseDetail.class.
        requestDataByGet(tag, 107, url, null, UrlUtils.getCommonParams(params), response, 2, ActivitiseDetail.class);
    }

    /**
     * 获取交流动态列表
     *
     * @param tag
     * @param page
     * @param response
     */
    public void getExchangeStream(Object tag, int page, OnResponse response) {
        String url = UrlUtils.getUrl("/mobile/stream/list.do");
        HashMap<String, String> params = new HashMap<>();
        params.put("version", "1.0");
        params.put("page", page + "");
        // Request code 108; the page number is the only paging input here, with no type filter as
        // in getActivityList.
        requestDataByGet(tag, 108, url, null, UrlUtils.getCommonParams(params), response, 2, ExChangeStream.class);
    }
}
