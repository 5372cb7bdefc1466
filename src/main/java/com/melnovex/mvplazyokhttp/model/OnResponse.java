package com.melnovex.mvplazyokhttp.model;

import okhttp3.Call;

/**
 * One listener serves many requests, and the caller's requestCode tells them apart in success and
 * fail. When isFile is true, value holds a local file path, not response text.
 */
public interface OnResponse {
    /**
     *网络请求规定值 0=json原始数据   1=JSONObject  2= bean  3 array
     */
    int NOT_PARSE = 0;
    int JSON_OBJECT = 1;
    int PARSE_OBJECT = 2;
    int PARSE_ARRAY = 3;

    /**
     * 网路请求成功的回调方法
     * @param requestCode 请求码 在请求处设置
     * @param url 请求的url地址
     * @param value 成功返回的原始数据
     * @param isFile  是否是文件
     */
    <T> void success(int requestCode, String url, String value, boolean isFile, int parseType,Class<T> clazz);

    /**
     *  下载进度
     */
    void inProgress(float progress, long total);

    /**
     *网络请求 失败的回调方法
     * @param requestCode 请求码 在请求处设置
     * @param ex  失败的返回信息，以异常的形式获得
     */
    void fail(int requestCode, Call call, Exception ex);
}
