/*
 * Issues the home-screen and search requests: article lists and details, banners, the search
 * index, tag, keyword and load-more searches, article sharing, a file download, the ad switch and
 * the ad list. Most methods follow one pattern. They resolve a path with UrlUtils.getUrl, put a
 * version and any paging or id values into a HashMap, merge common parameters via
 * UrlUtils.getCommonParams, and call the inherited requestDataByGet with a fixed request code.
 * Only getSearchByKeywordMore picks its endpoint and code at run time.
 */
package com.meldevio.realstuffshop.old.model;

import com.melnovex.mvplazyokhttp.model.OnResponse;
import com.meldevio.realstuffshop.net.api.mobile.bean.ArticleDetail;
import com.meldevio.realstuffshop.net.api.mobile.bean.Articles;
import com.meldevio.realstuffshop.net.api.mobile.bean.Banners;
import com.meldevio.realstuffshop.net.api.mobile.bean.SearchIndex;
import com.meldevio.realstuffshop.old.entity.MeldevioAd;
import com.meldevio.realstuffshop.utils.UrlUtils;

import java.util.HashMap;

public class HomeModel extends MyBaseModel {

    public void getArticleList(Object tag, int type, int page, OnResponse response) {
        String url = UrlUtils.getUrl("/mobile/article/list.do");
        HashMap<String, String> params = new HashMap<>();
        params.put("version", "2.0");
        params.put("page", page + "");
        params.put("type", type + "");
        // Request code 100; type and page are stringified, so type 0 and page 1 send "0" and "1".
        requestDataByGet(tag, 100, url, null, UrlUtils.getCommonParams(params), response, 2, Articles.class);
    }

    /**
     * 获取首页banner
     *
     * @param tag
     * @param response
     */
    public void getBannerList(Object tag, OnResponse response) {
        String url = UrlUtils.getUrl("/mobile/banner/list.do");
        HashMap<String, String> params = new HashMap<>();
        params.put("version", "1.0");
        // Only a version parameter is sent, with request code 101 and Banners.class.
        requestDataByGet(tag, 101, url, null, UrlUtils.getCommonParams(params), response, 2, Banners.class);
    }

    /**
     * 文章详情
     *
     * @param tag
     * @param id
     * @param response
     */
    public void getArticleDetail(Object tag, int id, OnResponse response) {
        String url = UrlUtils.getUrl("/mobile/article/detail.do");
        HashMap<String, String> params = new HashMap<>();
        params.put("version", "2.0");
        params.put("id", id + "");
        requestDataByGet(tag, 102, url, null, UrlUtils.getCommonParams(params), response, 2, ArticleDetail.class);
    }

    /**
     * 搜索页数据
     *
     * @param tag
     * @param response
     */
    public void getSearchIndex(Object tag, OnResponse response) {
        String url = UrlUtils.getUrl("/mobile/search/index.do");
        HashMap<String, String> params = new HashMap<>();
        params.put("version", "2.0");
        requestDataByGet(tag, 110, url, null, UrlUtils.getCommonParams(params), response, 2, SearchIndex.class);
    }

    public void getSearchByTag(Object tag, int page, String searchTag, OnResponse response) {
        String url = UrlUtils.getUrl("/mobile/article/list_by_tag.do");
        HashMap<String, String> params = new HashMap<>();
        params.put("version", "2.0");
        params.put("page", page + "");
        params.put("tag", searchTag);
        // The search tag text goes out unchanged under "tag"; the trailing arguments are 1 and
        // null, so no bean class is supplied.
        requestDataByGet(tag, 111, url, null, UrlUtils.getCommonParams(params), response, 1, null);
    }

    /**
     * 按关键字搜索
     *
     * @param tag
     * @param keyword
     * @param response
     */
    public void getSearchByKeyword(Object tag, String keyword, OnResponse response) {
        String url = UrlUtils.getUrl("/mobile/search/all.do");
        HashMap<String, String> params = new HashMap<>();
        params.put("version", "2.0");
        // The keyword is stored under the key "codition" as written; renaming that key changes the
        // request that is sent.
        params.put("codition", keyword);
        requestDataByGet(tag, 128, url, null, UrlUtils.getCommonParams(params), response, 1, null);
    }

    /**
     * 加载更多搜索结果
     *
     * @param tag
     * @param type
     * @param keyword
     * @param page
     * @param response
     */
    public void getSearchByKeywordMore(Object tag, int type, String keyword, int page, OnResponse response) {
        String url = UrlUtils.getUrl("/mobile/article/list_more.do");
        // Defaults to the article load-more endpoint with version 1.1 and code 129; these stay in
        // effect for any type other than 0, 1 or 2.
        int requestCode = 129;

        HashMap<String, String> params = new HashMap<>();
        params.put("version", "1.1");
        params.put("name", keyword);
        params.put("page", page + "");


        // type picks the endpoint and request code, and put on an existing key replaces the
        // version. Type 1 sends author/list_more.do with version 2.0 and code 131, while type 2
        // keeps version 1.1 and uses code 130.
        switch (type) {
            case 0:
                url = UrlUtils.getUrl("/mobile/article/list_more.do");
                // Case 0 repeats the default url and code but raises the version from 1.1 to 2.0.
                params.put("version", "2.0");
                requestCode = 129;
                break;
            case 1:
                url = UrlUtils.getUrl("/mobile/author/list_more.do");
                params.put("version", "2.0");
                requestCode = 131;
                break;
            case 2:
                url = UrlUtils.getUrl("/mobile/activity/list_more.do");
                requestCode = 130;
                break;
        }
        requestDataByGet(tag, requestCode, url, null, UrlUtils.getCommonParams(params), response, 1, null);
    }

    /**
     * 文章分享
     *
     * @param tag
     * @param id
     * @param response
     */
    public void articleShare(Object tag, int id, OnResponse response) {
        String url = UrlUtils.getUrl("/mobile/article/share.do");
        HashMap<String, String> params = new HashMap<>();
        params.put("version", "1.1");
        params.put("id", id + "");
        // Request code 132; as with activity registration, no bean class is passed.
        requestDataByGet(tag, 132, url, null, UrlUtils.getCommonParams(params), response, 0, null);
    }
    /**
     * 下载文件
     */
    public void myDownloadFile(Object tag, int requestCode, String url, HashMap<String, String> headers, HashMap<String, String> params, String filePatch, String fileName, OnResponse response) {
        // Passes every argument straight through to downloadFile, so the caller chooses the
        // request code, headers, target path and file name.
        downloadFile(tag, requestCode, url, headers, params, filePatch, fileName, response);
    }


    public void meldevioAdSwitch(Object tag,OnResponse response){
        String url = UrlUtils.getUrl("/ad_check.json");
        // Request code 140 with an empty map, so only what getCommonParams adds is sent, not even
        // a version.
        requestDataByGet(tag, 140, url, null,
                UrlUtils.getCommonParams(new HashMap<String, String>()), response, 1, null);

    }

    public void meldevioAd(Object tag,OnResponse response){
        String url = UrlUtils.getUrl("/mobile/ad/list.do");
        HashMap<String, String> params = new HashMap<>();
        params.put("version", "1.0");
        // Request code 141, and the only call in these models that passes 3 together with a bean
        // class, here MeldevioAd.
        requestDataByGet(tag, 141, url, null, UrlUtils.getCommonParams(params), response, 3, MeldevioAd.class);

    }

}
