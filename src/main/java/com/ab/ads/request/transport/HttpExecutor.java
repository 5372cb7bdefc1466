/*
 * Runs HTTP requests off the calling thread and reports results to an AdRequestCallback.
 * submitRequest replaces null maps with empty ones. When an ABAdRequestParams is given, it copies
 * every argument into it and adds an AES-encrypted, URL-encoded signature built from two form
 * values, a timestamp and a random code. It then queues executeRequest on ThreadPoolUtil.
 * executeRequest sends the request, reads the whole response on status 200, and passes it on as a
 * String or saves it to a file. On failure, requests without params get one onError, while
 * requests with params are resubmitted by retryDelayed through the static Handler until the post
 * count reaches the retry count.
 */
package com.ab.ads.request.transport;

import android.os.Handler;

import com.StringDecoder2;
import com.ab.ads.entity.ABAdRequestParams;
import com.ab.ads.util.AesCipher;
import com.ab.ads.util.DeviceInfo;
import com.ab.ads.util.ThreadPoolUtil;
import com.bellalor.commonlib.utils.LogUtils;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpExecutor {
    /**
     * GET and POST are public mutable statics. executeRequest compares the requested method
     * against GET with equals, and any other value takes the POST path.
     */
    public static String GET = StringDecoder2.decode(new byte[]{}, "");
    public static String POST = StringDecoder2.decode(new byte[]{}, "");
    /**
     * Built when the class initialises, so it binds to the Looper of the thread that first loads
     * HttpExecutor. Retry runnables execute on that thread and then resubmit onto the pool.
     */
    private static Handler handler = new Handler();

    public static void submitRequest(int requestCode, String requestMethod, int timeout, boolean download, String filePath, String fileName, String urlString, HashMap<String, String> headers, HashMap<String, Object> formParams, final AdRequestCallback listener, final Object attach, ABAdRequestParams params) {
        // These final copies exist so the anonymous Runnable below can capture the values.
        final int _requestCode = requestCode;
        final int _timeout = timeout;
        final boolean _download = download;
        final String _filePath = filePath;
        final String _fileName = fileName;

        // A null map becomes an empty one, so the signing step can read from it and put into it
        // safely.
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        final HashMap<String, String> _headers = headers;

        if (formParams == null) {
            formParams = new HashMap<String, Object>();
        }
        
        //设置时间戳加密公共参数
        if(params != null){
            // Only requests that carry params are signed. The params object records every
            // argument, but retryDelayed resubmits from its own captured arguments rather than
            // from these fields.
            params.setRequestCode(requestCode);
            params.setRequestMethod(requestMethod);
            params.setTimeout(timeout);
            params.setDownload(download);
            params.setFilePath(filePath);
            params.setFileName(fileName);
            params.setUrlString(urlString);
            params.setHeaders(_headers);
            params.setListener(listener);
            params.setAttach(attach);
            final HashMap<String, Object> _formParams = formParams;
            // The signature joins two form values, the current time in milliseconds and a random
            // code, with separators between them. A missing form value is concatenated as the text
            // null.
            long timestamp = System.currentTimeMillis();
            String uuid = String.valueOf(DeviceInfo.randomCode());
            String keysign = _formParams.get(StringDecoder2.decode(new byte[]{}, ""))
                    + StringDecoder2.decode(new byte[]{}, "")
                    + _formParams.get(StringDecoder2.decode(new byte[]{}, ""))
                    + StringDecoder2.decode(new byte[]{}, "")
                    + timestamp
                    + StringDecoder2.decode(new byte[]{}, "")
                    + uuid;
            try {
                // retryDelayed passes this same map back in, so this step runs again on every
                // attempt with a fresh timestamp and random code.
                _formParams.remove(StringDecoder2.decode(new byte[]{}, ""));
                String keysign_encrypt = AesCipher.encrypt(keysign, AesCipher.buildKey());
                // Only UnsupportedEncodingException is caught. If it is thrown after the removal,
                // the request still goes out without the encoded entry.
                _formParams.put(StringDecoder2.decode(new byte[]{}, ""), URLEncoder.encode(keysign_encrypt, StringDecoder2.decode(new byte[]{}, "")));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // setParams receives the same map object that executeRequest will send.
            params.setParams(_formParams);
        }

        final String _requestMethod2 = requestMethod;
        final String _urlString2 = urlString;
        final HashMap<String, String> _headers2 = _headers;
        final HashMap<String, Object> _formParams2 = formParams;
        final int _requestCode2 = _requestCode;
        final int _timeout2 = _timeout;
        final boolean _download2 = _download;
        final String _filePath2 = _filePath;
        final String _fileName2 = _fileName;
        final Object _attach2 = attach;
        final AdRequestCallback _listener2 = listener;
        final ABAdRequestParams _params = params;
        
        // Every attempt, retries included, runs on a pool thread, so listener callbacks never
        // arrive on the caller's thread.
        ThreadPoolUtil.execute(new Runnable() {
            public void run() {
                executeRequest(_requestCode2, _requestMethod2, _timeout2, _download2, _filePath2, _fileName2, _urlString2, _headers2, _formParams2, _listener2, _attach2, _params);
            }
        });

    }

    /**
     * Makes one blocking attempt and reports its outcome, or schedules a retry when params are
     * present.
     */
    public static void executeRequest(int requestCode, String requestMethod, int timeout, boolean download, String filePath, String fileName, String urlString, HashMap<String, String> headers, HashMap<String, Object> formParams, AdRequestCallback listener, Object attach, ABAdRequestParams params) {
        HttpURLConnection conn = null;

        try {
            URL url;
            if (requestMethod.equals(GET)) {
                StringBuilder sb = new StringBuilder();
                sb.append(urlString);
                // For GET, entries with null values are skipped and the rest are appended to the
                // URL. Each value is cast to String, so a non-String value throws
                // ClassCastException, which the catch block reports as code 4.
                if (formParams != null) {
                    boolean isFirst = true;
                    for (Map.Entry<String, Object> entry : formParams.entrySet()) {
                        if (entry.getValue() != null) {
                            // The first kept entry gets a different leading separator from the
                            // entries after it.
                            if (isFirst) {
                                sb.append(StringDecoder2.decode(new byte[]{}, ""));
                                sb.append(entry.getKey());
                                sb.append(StringDecoder2.decode(new byte[]{}, ""));
                                sb.append(URLEncoder.encode((String) entry.getValue(), StringDecoder2.decode(new byte[]{}, "")));
                                isFirst = false;
                            } else {
                                sb.append(StringDecoder2.decode(new byte[]{}, ""));
                                sb.append(entry.getKey());
                                sb.append(StringDecoder2.decode(new byte[]{}, ""));
                                sb.append(URLEncoder.encode((String) entry.getValue(), StringDecoder2.decode(new byte[]{}, "")));
                            }
                        }
                    }
                }
                url = new URL(sb.toString());
            } else {
                url = new URL(urlString);
            }

            conn = (HttpURLConnection) url.openConnection();
            // The same timeout, in milliseconds, bounds connecting and each individual read.
            conn.setConnectTimeout(timeout); // set connect timeout
            conn.setReadTimeout(timeout); // set read timeout

            // Caller headers are added first. The JSON branch then uses setRequestProperty, which
            // replaces any caller header of the same name.
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    conn.addRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            if (requestMethod.equals(GET)) {
                conn.setRequestMethod(StringDecoder2.decode(new byte[]{}, ""));
            } else {
                conn.setRequestMethod(StringDecoder2.decode(new byte[]{}, ""));
                conn.setDoInput(true);
                conn.setDoOutput(true);

                StringBuilder sb = null;
                //请求码112、123以JSON格式提交
                if(requestCode == 112
                        || requestCode == 123){
                    // For request codes 112 and 123, Gson serialises the whole form map, signature
                    // included, as the body. All other codes send the entries as encoded text
                    // joined by separators.
                    String json = new Gson().toJson(formParams);
                    LogUtils.e(StringDecoder2.decode(new byte[]{}, ""),StringDecoder2.decode(new byte[]{}, "")+json,true);
                    conn.setRequestProperty(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, ""));
                    conn.setRequestProperty(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, ""));
                    conn.setRequestProperty(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, ""));
                    conn.setRequestProperty(StringDecoder2.decode(new byte[]{}, ""),  StringDecoder2.decode(new byte[]{}, ""));
                    // json.getBytes uses the platform default charset, which is UTF-8 on Android.
                    OutputStream out = conn.getOutputStream();

                    // 写数据流
                    out.write(json.getBytes());
                    out.flush();
                    out.close();
                }
                //键值对格式
                else{
                    sb = new StringBuilder();
                    if (formParams != null) {
                        boolean isFirst = true;
                        for (Map.Entry<String, Object> entry : formParams.entrySet()) {
                            // Unlike the GET path, null values are kept here as an empty value, so
                            // every key is sent.
                            if (isFirst) {
                                isFirst = false;
                                sb.append(entry.getKey());
                                sb.append(StringDecoder2.decode(new byte[]{}, ""));
                                sb.append(entry.getValue() == null ? "" : URLEncoder.encode((String) entry.getValue(), StringDecoder2.decode(new byte[]{}, "")));
                            } else {
                                sb.append(StringDecoder2.decode(new byte[]{}, ""));
                                sb.append(entry.getKey());
                                sb.append(StringDecoder2.decode(new byte[]{}, ""));
                                sb.append(entry.getValue() == null ? "" : URLEncoder.encode((String) entry.getValue(), StringDecoder2.decode(new byte[]{}, "")));
                            }
                        }
                    }
                    OutputStream out = conn.getOutputStream();
                    BufferedOutputStream bos = new BufferedOutputStream(out);
                    bos.write(sb.toString().getBytes());
                    bos.flush();
                    bos.close();
                    out.close();
                }
            }

            // Only status 200 counts as success. Any other code, including other 2xx codes, takes
            // the error branch.
            if (conn.getResponseCode() == 200) {
                if(params != null){
                    LogUtils.e(StringDecoder2.decode(new byte[]{}, "") + params.getPostCount(),true);
                }
                
                // The body is read fully into memory in 1 KB chunks before any callback, so a
                // download is held whole in memory before it is written.
                InputStream is = conn.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(is);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] lineBytes = new byte[1024];
                int len = -1;

                while ((len = bis.read(lineBytes)) != -1) {
                    baos.write(lineBytes, 0, len);
                }

                bis.close();
                is.close();
                byte[] responseBytes = baos.toByteArray();

                // Both branches below are identical, so success handling does not depend on
                // whether retries were enabled.
                if(listener != null){
                    if(params == null){
                        if(!download){
                            listener.onSuccess(requestCode, attach, new String(responseBytes), false);
                        }else{
                            //如果是下载请求，结果需要写文件
                            saveToFile(filePath, fileName, responseBytes);
                            // If saveToFile throws, this call is skipped, and the catch block
                            // reports the IOException as code 3 or schedules a retry.
                            listener.onSuccess(requestCode, attach, "", true);
                        }
                    }else{
                        //失败时才重试、也只在重试用完后回调onError，所以重试成功同样执行onSuccess
                        if(!download){
                            listener.onSuccess(requestCode, attach, new String(responseBytes), false);
                        }else{
                            //如果是下载请求，结果需要写文件
                            saveToFile(filePath, fileName, responseBytes);
                            listener.onSuccess(requestCode, attach, "", true);
                        }
                    }
                }
            } else {
                LogUtils.d(url + StringDecoder2.decode(new byte[]{}, "") + conn.getResponseCode(), false);
                LogUtils.d(StringDecoder2.decode(new byte[]{}, "") + conn.getResponseMessage(), false);

                if(params == null){
                    // Without params, the HTTP status is passed as the error code, so it never
                    // collides with the exception codes 1 to 4.
                    listener.onError(requestCode, attach, conn.getResponseCode(), new Exception("" + conn.getResponseMessage()));
                }else{
                    // A retry is scheduled only while the post count is below the retry count, and
                    // onError fires on the attempt that finds them equal. If the count starts at 0
                    // and retryCount is 2, attempts one and two each schedule a retry that raises
                    // the count to 1 and then 2, and attempt three reports the single error.
                    retryDelayed(requestCode, requestMethod, timeout, download, filePath, fileName, urlString, headers, formParams, listener, attach, params);
                    //重试都用完之后，才回调onError
                    if(params.getPostCount() >= params.getRetryCount()){
                        if(listener != null){
                            listener.onError(requestCode, attach, conn.getResponseCode(), new Exception("" + conn.getResponseMessage()));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions map to codes: 1 for a malformed URL, 2 for a socket timeout, 3 for other
            // I/O errors and 4 for anything else. The first two checks must come before
            // IOException because both are subclasses of it.
            if(params == null){
                if(listener != null){
                    if(e instanceof MalformedURLException){
                        listener.onError(requestCode, attach, 1, e);
                    }else if(e instanceof SocketTimeoutException){
                        listener.onError(requestCode, attach, 2, e);
                    }else if(e instanceof IOException){
                        listener.onError(requestCode, attach, 3, e);
                    }else{
                        listener.onError(requestCode, attach, 4, e);
                    }
                }
            }else{
                // Same retry rule as the HTTP error branch, but the final failure carries the
                // exception's code instead of the status.
                retryDelayed(requestCode, requestMethod, timeout, download, filePath, fileName, urlString, headers, formParams, listener, attach, params);
                if(params.getPostCount() >= params.getRetryCount()){
                    if(listener != null){
                        LogUtils.e(StringDecoder2.decode(new byte[]{}, ""),true);
                        if(e instanceof MalformedURLException){
                            listener.onError(requestCode, attach, 1, e);
                        }else if(e instanceof SocketTimeoutException){
                            listener.onError(requestCode, attach, 2, e);
                        }else if(e instanceof IOException){
                            listener.onError(requestCode, attach, 3, e);
                        }else{
                            listener.onError(requestCode, attach, 4, e);
                        }
                    }
                }
            }
        } finally {
            // The connection is closed on every path, even after a retry is scheduled, because
            // each retry opens its own connection.
            if(conn != null){
                conn.disconnect();
            }
        }
    }

    //延迟3秒后重新提交请求
    private static void retryDelayed(final int requestCode, final String requestMethod, final int timeout, final boolean download, final String filePath, final String fileName, final String urlString, final HashMap<String, String> headers, final HashMap<String, Object> formParams, final AdRequestCallback listener, final Object attach, final ABAdRequestParams params) {
        // Scheduling stops once the post count reaches the retry count. executeRequest checks the
        // same comparison to decide when to call onError.
        if (params.getPostCount() >= params.getRetryCount()) return;
        // Runs on the Handler's thread after 3000 ms and raises the count before resubmitting, so
        // the next failure compares against the updated count.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                params.addPostCount();
                LogUtils.e(StringDecoder2.decode(new byte[]{}, "") + urlString,true);
                // The entry is put into the shared form map, so it stays there for every later
                // attempt.
                formParams.put(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, ""));
                // submitRequest signs the map again and queues the attempt on the pool.
                submitRequest(requestCode, requestMethod, timeout, download, filePath, fileName, urlString, headers, formParams, listener, attach, params);
            }
        }, 3*1000);
    }

    /**
     * mkdir creates only the last directory level, so a missing parent makes FileOutputStream
     * throw FileNotFoundException. An existing file with the same name is overwritten.
     */
    private static void saveToFile(String filePath, String fileName, byte[] responseBytes) throws IOException {
        File _file = new File(filePath);
        if (!_file.exists()) {
            _file.mkdir();
        }

        File file = new File(_file + File.separator + fileName);
        FileOutputStream os = new FileOutputStream(file);
        os.write(responseBytes);
        os.close();
    }
}
