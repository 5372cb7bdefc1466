package com.melnovex.mvplazyokhttp.view;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import okhttp3.Call;

/**
 * mvp模式的BaseView接口
 */
public interface BaseView {

    /**
     * BasePresenter calls hideDialog on every pause and destroy, so it must cope with no dialog
     * showing.
     */
    void showDialog();//显示Dialog
    void hideDialog();//隐藏Dialog

    /**
     * 请求成功回调后的响应
     * @param requestCode
     * @param message
     * @param data
     * @param isToast
     * @param t
     * @param list
     * @param jsonObject
     * @param <T>
     */
    <T> void response(int requestCode, String message, String data, String isToast,
                      T t, List<T> list, JSONObject jsonObject);

    /**
     * 请求或下载进度
     * @param progress
     * @param total
     */
    void inProgress(float progress, long total);

    /**
     * 请求失败的回调
     * @param requestCode
     * @param url
     * @param status
     * @param call
     * @param e
     */
    void fail(int requestCode , String url,int status , Call call, Exception e);

}
