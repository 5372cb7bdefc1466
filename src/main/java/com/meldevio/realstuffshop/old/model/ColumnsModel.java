/*
 * Fetches columnist data, meaning a paged author list and a single author's detail, both as
 * version 2.0 GET requests. They are built like the other models' requests, through UrlUtils and
 * the inherited requestDataByGet.
 */
package com.meldevio.realstuffshop.old.model;

import com.melnovex.mvplazyokhttp.model.OnResponse;
import com.meldevio.realstuffshop.net.api.mobile.bean.AuthorDetail;
import com.meldevio.realstuffshop.net.api.mobile.bean.Authors;
import com.meldevio.realstuffshop.utils.UrlUtils;

import java.util.HashMap;

public class ColumnsModel extends MyBaseModel {

    /**
     * 获取专栏作家列表
     *
     * @param tag
     * @param page
     * @param response
     */
    public void getAuthorList(Object tag, int page, OnResponse response) {
        String url = UrlUtils.getUrl("/mobile/author/list.do");
        HashMap<String, String> params = new HashMap<>();
        params.put("version", "2.0");
        params.put("page", page + "");
        // Request code 103 with Authors as the result type; page 1 is sent as "1".
        requestDataByGet(tag, 103, url, null, UrlUtils.getCommonParams(params), response, 2, Authors.class);
    }

    /**
     * 获取专栏作家详情
     *
     * @param tag
     * @param authorId
     * @param response
     */
    public void getAuthorMain(Object tag, int authorId, OnResponse response) {
        String url = UrlUtils.getUrl("/mobile/author/detail.do");
        HashMap<String, String> params = new HashMap<>();
        params.put("version", "2.0");
        params.put("id", authorId + "");
        // Request code 104 with AuthorDetail.class; the author id goes out under the key "id".
        requestDataByGet(tag, 104, url, null, UrlUtils.getCommonParams(params), response, 2, AuthorDetail.class);
    }
}
