/*
 * Declares the mobile endpoints as a Retrofit interface, whose implementation is obtained through
 * APIGenerator.getAPI. Every method except upload is a form-encoded POST that sends the caller's
 * map as form fields; upload is multipart, putting its map in the query string and the file in a
 * part. Each method returns an Observable of the raw retrofit Response, so a non-2xx status
 * arrives through onNext with a null body rather than through onError, and callers must check it
 * before reading CommonResponseBean. Nothing is sent until the Observable is subscribed, usually
 * through BaseLogic.subscribe or subscribeRetry. Paths begin with "/", so Retrofit resolves them
 * against the host of the base URL and drops any path part of it.
 */
package com.meldevio.realstuffshop.net.api.mobile;

import com.meldevio.realstuffshop.net.api.base.CommonResponseBean;
import com.meldevio.realstuffshop.net.api.mobile.bean.Activitise;
import com.meldevio.realstuffshop.net.api.mobile.bean.ActivitiseDetail;
import com.meldevio.realstuffshop.net.api.mobile.bean.ArticleDetail;
import com.meldevio.realstuffshop.net.api.mobile.bean.Articles;
import com.meldevio.realstuffshop.net.api.mobile.bean.AuthorDetail;
import com.meldevio.realstuffshop.net.api.mobile.bean.Authors;
import com.meldevio.realstuffshop.net.api.mobile.bean.Banners;
import com.meldevio.realstuffshop.net.api.mobile.bean.MultiSearchResult;
import com.meldevio.realstuffshop.net.api.mobile.bean.PersonInfo;
import com.meldevio.realstuffshop.net.api.mobile.bean.PersonalData;
import com.meldevio.realstuffshop.net.api.mobile.bean.SearchIndex;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

/**
 * Map values are converted with toString() before encoding, so numbers and booleans can be passed
 * directly. A null map, or a null key or value inside it, makes Retrofit throw
 * IllegalArgumentException when the request is built.
 */
public interface MobileAPI {

    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("/mobile/getcode.do")
    Observable<Response<CommonResponseBean<Boolean>>> getCode(
            @FieldMap Map<String, Object> params);

    /**
     * 校验验证码
     */
    @FormUrlEncoded
    @POST("/mobile/validate_code.do")
    Observable<Response<CommonResponseBean<Boolean>>> validateCode(
            @FieldMap Map<String, Object> params);

    /**
     * 第三方登录
     */
    @FormUrlEncoded
    @POST("/mobile/third_party.do")
    Observable<Response<CommonResponseBean<PersonInfo>>> third_party(
            @FieldMap Map<String, Object> params);

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("/mobile/login.do")
    Observable<Response<CommonResponseBean<PersonInfo>>> login(
            @FieldMap Map<String, Object> params);

    /**
     * 登出
     */
    @FormUrlEncoded
    @POST("/mobile/logout.do")
    Observable<Response<CommonResponseBean<Boolean>>> logOff(
            @FieldMap Map<String, Object> params);

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("/mobile/reg.do")
    Observable<Response<CommonResponseBean<PersonInfo>>> register(
            @FieldMap Map<String, Object> params);

    /**
     * 忘记密码
     */
    @FormUrlEncoded
    @POST("/mobile/find_pwd.do")
    Observable<Response<CommonResponseBean<PersonInfo>>> findPW(
            @FieldMap Map<String, Object> params);

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("/mobile/consumer/modify_pwd.do")
    Observable<Response<CommonResponseBean<Boolean>>> modifyPW(
            @FieldMap Map<String, Object> params);

    /**
     * 更新个人信息
     */
    @FormUrlEncoded
    @POST("/mobile/consumer/modify_info.do")
    Observable<Response<CommonResponseBean<PersonInfo>>> modifyInfo(
            @FieldMap Map<String, Object> params);

    /**
     * 文章列表
     */
    @FormUrlEncoded
    @POST("/mobile/article/list.do")
    Observable<Response<CommonResponseBean<Articles>>> getArticleList(
            @FieldMap Map<String, Object> params);

    /**
     * 作者列表
     */
    @FormUrlEncoded
    @POST("/mobile/author/list.do")
    Observable<Response<CommonResponseBean<Authors>>> getAuthorList(
            @FieldMap Map<String, Object> params);

    /**
     * 作者详情
     */
    @FormUrlEncoded
    @POST("/mobile/author/detail.do")
    Observable<Response<CommonResponseBean<AuthorDetail>>> getAuthorMain(
            @FieldMap Map<String, Object> params);

    /**
     * 活动列表
     */
    @FormUrlEncoded
    @POST("/mobile/activity/list.do")
    Observable<Response<CommonResponseBean<Activitise>>> getActivityList(
            @FieldMap Map<String, Object> params);

    /**
     * 按标签获取文章列表
     */
    @FormUrlEncoded
    @POST("/mobile/article/list_by_tag.do")
    Observable<Response<CommonResponseBean<AuthorDetail>>> getSearchByTag(
            @FieldMap Map<String, Object> params);


    /**
     * banner 列表
     */
    @FormUrlEncoded
    @POST("/mobile/banner/list.do")
    Observable<Response<CommonResponseBean<Banners>>> banner_list(
            @FieldMap Map<String, Object> params);

    /**
     * 个人中心数据
     */
    @FormUrlEncoded
    @POST("/mobile/consumer/mine.do")
    Observable<Response<CommonResponseBean<PersonalData>>> getPersonalData(
            @FieldMap Map<String, Object> params);

    /**
     * 我的活动
     */
    @FormUrlEncoded
    @POST("/mobile/consumer/list_data.do")
    Observable<Response<CommonResponseBean<Activitise>>> mineActivityData(
            @FieldMap Map<String, Object> params);

    /**
     * Same list_data path as mineActivityData, but the payload is bound to Authors. Gson picks the
     * payload type from this declared return type, not from the reply, so the caller must choose
     * the method whose bean matches what its params request. The three list_data methods differ
     * only in that type.
     */
    @FormUrlEncoded
    @POST("/mobile/consumer/list_data.do")
    Observable<Response<CommonResponseBean<Authors>>> mineAuthorsData(
            @FieldMap Map<String, Object> params);

    /**
     * Third binding of list_data, here typed as AuthorDetail. If the JSON does not fit this bean,
     * Gson's parse failure reaches the Observer's onError instead of producing a Response.
     */
    @FormUrlEncoded
    @POST("/mobile/consumer/list_data.do")
    Observable<Response<CommonResponseBean<AuthorDetail>>> mineAuthorDetailData(
            @FieldMap Map<String, Object> params);

    /**
     * 上报数据
     */
    @FormUrlEncoded
    @POST("/mobile/consumer/add_data.do")
    Observable<Response<CommonResponseBean<Boolean>>> reportData(
            @FieldMap Map<String, Object> params);


    /**
     * 删除关注和收藏
     */
    @FormUrlEncoded
    @POST("/mobile/consumer/delete_data.do")
    Observable<Response<CommonResponseBean<Boolean>>> cancleFollowAndCollect(
            @FieldMap Map<String, Object> params);


    /**
     * 平均时长
     */
    @FormUrlEncoded
    @POST("/mobile/consumer/avg_time.do")
    Observable<Response<CommonResponseBean<Object>>> avg_time(
            @FieldMap Map<String, Object> params);


    /**
     * 活动报名
     */
    @FormUrlEncoded
    @POST("/mobile/activity/regist.do?")
    Observable<Response<CommonResponseBean<Object>>> activityRegister(
            @FieldMap Map<String, Object> params);


    /**
     * 搜索首页
     */
    @FormUrlEncoded
    @POST("/mobile/search/index.do")
    Observable<Response<CommonResponseBean<SearchIndex>>> getSearchIndex(
            @FieldMap Map<String, Object> params);


    /**
     * 全站搜索
     */
    @FormUrlEncoded
    @POST("/mobile/search/all.do")
    Observable<Response<CommonResponseBean<MultiSearchResult>>> getSearchByKeywordMore(
            @FieldMap Map<String, Object> params);


    /**
     * One of three list_more paths, each decoded into a single bean type: AuthorDetail here, then
     * Authors and Activitise. By contrast, search/all returns one MultiSearchResult holding lists
     * of articles, authors and activities together. This payload uses the same type as
     * getSearchByTag.
     */
    @FormUrlEncoded
    @POST("/mobile/article/list_more.do")
    Observable<Response<CommonResponseBean<AuthorDetail>>> getAuthorDetailSearchByKeywordMore(
            @FieldMap Map<String, Object> params);

    /**
     * Author list_more path, decoded into the same Authors bean as getAuthorList. Its nested
     * AuthorsBean is also the element type of MultiSearchResult's authors list.
     */
    @FormUrlEncoded
    @POST("/mobile/author/list_more.do")
    Observable<Response<CommonResponseBean<Authors>>> getAuthorSearchByKeywordMore(
            @FieldMap Map<String, Object> params);

    /**
     * Activity list_more path, decoded into Activitise like getActivityList. Its nested
     * ActivitiesBean is also the element type of MultiSearchResult's activities list.
     */
    @FormUrlEncoded
    @POST("/mobile/activity/list_more.do")
    Observable<Response<CommonResponseBean<Activitise>>> getActivitySearchByKeywordMore(
            @FieldMap Map<String, Object> params);

    /**
     * 关注
     */
    @FormUrlEncoded
    @POST("/mobile/subscribe/add.do")
    Observable<Response<CommonResponseBean<Boolean>>> subscribe(
            @FieldMap Map<String, Object> params);

    /**
     * 反馈意见提交
     */
    @FormUrlEncoded
    @POST("/mobile/consumer/add_feedback.do")
    Observable<Response<CommonResponseBean<Object>>> addFeedback(
            @FieldMap Map<String, Object> params);

    /**
     * 文章详情
     */
    @FormUrlEncoded
    @POST("/mobile/article/detail.do")
    Observable<Response<CommonResponseBean<ArticleDetail>>> getArticleDetail(
            @FieldMap Map<String, Object> params);

    /**
     * 活动详情
     */
    @FormUrlEncoded
    @POST("/mobile/activity/detail.do")
    Observable<Response<CommonResponseBean<ActivitiseDetail>>> getActivityDetail(
            @FieldMap Map<String, Object> params);

    /**
     * 上传文件
     */
    @Multipart
    @POST("/mobile/consumer/upload.do")
    Observable<Response<CommonResponseBean<String>>> upload(
            @QueryMap Map<String, Object> params,
            @Part MultipartBody.Part files);

    /**
     * 文章分享
     */
    @FormUrlEncoded
    @POST("/mobile/article/share.do")
    Observable<Response<CommonResponseBean<Object>>> articleShare(
            @FieldMap Map<String, Object> params);


}
