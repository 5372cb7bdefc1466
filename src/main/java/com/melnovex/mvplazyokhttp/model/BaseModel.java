/*
 * Builds and sends HTTP requests for the MVP model layer and routes each outcome to an OnResponse
 * listener. Each request method first calls the subclass's checkNetWork hook and fills an
 * okhttp-utils builder with the non-null parts it was given. It then executes the request with a
 * MyResultCallBack that carries requestCode, url, parseType and clazz, so the listener receives
 * the raw body with isFile false. uploadFile instead builds a multipart request directly on the
 * shared OkHttpClient, and downloadFile streams the response into a local file and reports
 * progress.
 */
package com.melnovex.mvplazyokhttp.model;

import android.util.Log;

import com.melnovex.mvplazyokhttp.callback.MyResultCallBack;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFileBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * mvp 模式model 基类，请求网络封装，只有网络请求
 */
public abstract class BaseModel   {
    public static final String TAG = BaseModel.class.getSimpleName();
    /**
     * Called first in every request method, before any builder is created; subclasses decide what
     * happens when there is no connection.
     */
    protected abstract void checkNetWork();

    /**
     * @param requestCode 请求码用于处回调方法处理
     * @param params http请求后台参数
     * @param extraParams 外部参数，修改使用
     * @param parseType 0=json原始数据   1=JSONObject  2= bean  3 array
     * @param clazz bean类型
     */
    protected <T> void requestDataByGet(Object tag, final int requestCode, final String url, HashMap<String, String> params, HashMap<String, String> extraParams, final OnResponse onResponse,final int parseType, Class<T> clazz) {
        checkNetWork();
        GetBuilder getBuilder = OkHttpUtils.get();
        // Both maps go to the same builder, params first and extraParams second, so extraParams
        // are sent alongside the ordinary request parameters.
        if (params!= null){
            getBuilder.params(params);
        }
        if (extraParams!= null){
            getBuilder.params(extraParams);
        }
        if (tag!= null){
            getBuilder.tag(tag);
        }
        // execute is asynchronous; the result arrives later through MyResultCallBack, which tags
        // it with requestCode so one OnResponse can serve many requests.
        getBuilder.url(url).build().execute(new MyResultCallBack(onResponse, requestCode, url, parseType, clazz));
    }

    /**
     * @param requestCode 请求码用于处回调方法处理
     * @param params http请求后台参数
     * @param parseType 0=json原始数据   1=JSONObject  2= bean  3 array
     * @param clazz bean类型
     */
    protected <T> void requestDataByPost(Object tag, final int requestCode, final String url, HashMap<String,String> headers,HashMap<String, String> params, final OnResponse onResponse,final int parseType,Class<T> clazz) {
        checkNetWork();

        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        // Headers are only logged when present, but they are passed to the builder in either case.
        if (headers != null){
            Log.i(TAG, "BaseModel-->head" + headers.toString());
        }

        postFormBuilder.headers(headers);
        if (params != null){
            postFormBuilder.params(params);
        }
        if (tag!= null){
            postFormBuilder.tag(tag);
        }
        Log.i(TAG, "BaseModel-->params" + params);
        postFormBuilder.url(url).build().execute(new MyResultCallBack(onResponse, requestCode, url, parseType, clazz));
    }

    /**
     * @param requestCode 用于标识请求接口
     * @param content json字符串
     * @param parseType  解析类型 0=json原始数据   1=JSONObject  2= bean  3 array
     * @param clazz 返回解析的class
     */
    protected <T> void requestDataByPostJson(Object tag, final int requestCode, final String url, HashMap<String,String> headers,HashMap<String, String> params, String content, final OnResponse onResponse, final int parseType, Class<T> clazz){
        checkNetWork();
        //是okhttp-utils jar包中提供的
        PostStringBuilder postStringBuilder = OkHttpUtils.postString();
        if (headers!= null){
            postStringBuilder.headers(headers);
        }
        // content becomes the request body as one string; when it is null, no content is set on
        // the builder.
        if (content != null){
            postStringBuilder.content(content);
        }
        if (tag!= null){
            postStringBuilder.tag(tag);
        }
        postStringBuilder.url(url).build().execute(new MyResultCallBack(onResponse,requestCode, url,parseType, clazz));

    }

    /**
     * @param requestCode 用于标识请求码
     * @param file 文件
     * @param parseType 解析类型
     * @param clazz 返回解析class
     */
    protected <T> void  requestDataByPostFile(Object tag, int requestCode, String url, HashMap<String,String> headers,HashMap<String, String> params, File file, OnResponse onResponse, int parseType, Class<T> clazz){
        checkNetWork();

        PostFileBuilder postFileBuilder = OkHttpUtils.postFile();
        // The file itself is sent as the whole request body rather than as a form part.
        if (file!= null){
            postFileBuilder.file(file);
        }
        if (headers!= null){
            postFileBuilder.headers(headers);
        }
        if (tag!= null){
            postFileBuilder.tag(tag);
        }
        postFileBuilder.url(url).build().execute(new MyResultCallBack(onResponse, requestCode, url, parseType, clazz));
    }

    /**
     * @param requestCode 用于标识请求码
     * @param files 文件
     * @param parseType 解析类型
     * @param clazz 返回解析class
     */
    protected <T> void requestDataByPostFormFiles(Object tag, int requestCode, String url, HashMap<String,String> headers, HashMap<String, String> params, List<String> fileNames, List<File> files, OnResponse onResponse, int parseType, Class<T> clazz){
        checkNetWork();

        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        if (headers != null){
            postFormBuilder.headers(headers);
        }
        if (params != null){
            postFormBuilder.params(params);
        }
        if (files!= null){
            for (int i=0;i<files.size();i++){
                File file = files.get(i);
                // Every file goes under the same form field, snapshotFile, with a name built from
                // the current time in milliseconds plus .png. For example, a file added when the
                // clock reads 1234 ms is named 1234.png, and files added within the same
                // millisecond get the same name.
                postFormBuilder.addFile("snapshotFile",System.currentTimeMillis()+".png",file);
            }
        }
        if (tag!= null){
            postFormBuilder.tag(tag);
        }
        postFormBuilder.url(url).build().execute(new MyResultCallBack(onResponse, requestCode, url, parseType, clazz));
    }

    /**
     * @param requestCode 用于标识请求码
     * @param filePath  文件路径
     * @param position 文件字段名
     * @param parseType 解析类型
     * @param clazz 返回解析class
     */
    protected <T> void uploadFile(final int requestCode, final String url,String filePath, HashMap<String, String> params, String position, String fileName, String mediaType , final OnResponse onResponse, final int parseType, Class<T> clazz){
        checkNetWork();

        // Uses the OkHttpClient that okhttp-utils holds but bypasses its builders, so this request
        // is sent through OkHttp's own Call API and is not tagged.
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        File file = new File(filePath);

        //构建多列表形式request body 对象
        // create RequestBody instance from file
        RequestBody fileBody = RequestBody.create(MediaType.parse(mediaType), file);
        // The single part's Content-Disposition names the form field as position and the client
        // file name as fileName.
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addPart(Headers.of("Content-Disposition", "form-data; name=\"" + position + "\"; filename=\"" + fileName + "\""),//键值对设置
                        fileBody).build();
        //拼接在url后的普通字段
        StringBuilder paramsUrl = new StringBuilder();
        // Appends each entry as key=value after a leading question mark. For a map with one entry,
        // e.g. {id=5}, size minus one is 0, so the suffix is ?id=5.
        paramsUrl.append("?");
        for (Map.Entry<String, String> entry : params.entrySet()){
            String key = entry.getKey();
            String value = entry.getValue();
            paramsUrl.append(key).append("=").append(value);
            if ((params.entrySet().size() -1) != 0){
                paramsUrl.append("&");
            }
        }
        Request request = new Request.Builder()
                .url(url+paramsUrl)
                .post(multipartBody)
                .build();
        // enqueue runs the call asynchronously, and onFailure and onResponse are invoked on an
        // OkHttp worker thread rather than on the caller's thread.
        client.newCall(request).enqueue(new Callback(){
            @Override
            public void onFailure(Call call, IOException e) {
                onResponse.fail(requestCode,call,e);
                Log.e(TAG, "failure upload!"+call.toString()+"--"+e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read fully before success is called. A non-2xx response still
                // reaches success, because OkHttp only calls onFailure for transport errors.
                String result = response.body().string();
                onResponse.success(requestCode, url, result, false, parseType, clazz);
                Log.i(TAG, "success upload!:"+result);
            }
        });
    }

    /**
     *
     * @param params 请求参数
     * @param destDir 本地目录路径
     * @param destFileName 本地文件名
     * @param onResponse 回调接口
     */
    protected void downloadFile(Object tag, final int requestCode, final String url, HashMap<String,String> headers,HashMap<String,String> params, String destDir, String destFileName, final OnResponse onResponse){
        checkNetWork();
        GetBuilder getBuilder = OkHttpUtils.get();
        if (headers!= null){
            getBuilder.headers(headers);
        }
        if (params != null){
            getBuilder.params(params);
        }
        if (tag!= null){
            getBuilder.tag(tag);
        }
        // FileCallBack writes the response into destDir/destFileName and hands back the saved
        // File.
        getBuilder.url(url).build().execute(new FileCallBack(destDir, destFileName) {
            @Override
            public void inProgress(float progress, long total, int id) {
                // progress and total are forwarded unchanged for the listener to display.
                onResponse.inProgress(progress, total);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                Log.i(TAG,request.toString());
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                onResponse.fail(requestCode,call, e);
            }

            @Override
            public void onResponse(File response, int id) {
                // Success carries the saved file's absolute path as value, with isFile true,
                // parseType 0 (no parsing) and a null class, so listeners must check isFile before
                // parsing.
                onResponse.success(requestCode,url,response.getAbsolutePath(),true,0,null);
            }
        });
    }

}
