/*
 * Logs each HTTP exchange through LogUtils under one tag, pairing the request and response entries
 * by a requestId drawn from a static counter. The request entry holds the method, URL, protocol,
 * content type and length, the other headers and, where allowed, the body text. The response entry
 * holds status, elapsed time, headers and the body split into 3000-character lines. A body is
 * printed only when isPlaintext finds no control characters in its first bytes; otherwise just its
 * size is logged. The response body is read from a clone of its buffered bytes, so the caller can
 * still consume it afterwards. A failed call is logged and its exception rethrown.
 */
package com.meldevio.realstuffshop.net.http.interceptor;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;

/**
 * Http 请求结果的拦截，用于 log 记录
 */
public class HttpLogInterceptor implements Interceptor{

    private static final String TAG = "HttpLogInterceptor";

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * When true, both request and response bodies are left out of the log.
     */
    private boolean mReleaseVersion;

    /**
     * Static, so all instances share one sequence starting at 1; getAndIncrement gives each
     * concurrent call a distinct ID.
     */
    private static AtomicInteger requestIDs = new AtomicInteger(1);


    @Override public Response intercept(Chain chain) throws IOException {
        // Renames whatever thread runs the chain, and the name stays after this call returns.
        Thread.currentThread().setName("http");
        Request request = chain.request();

        /**
         * 返回请求的 ID
         */
        int requestId = requestIDs.getAndIncrement();
        StringBuilder builder = new StringBuilder();

        //请求体
        builder.append("--REQUEST--> requestId=" + requestId + "\n");
        Connection connection = chain.connection();
        builder.append(request.method())
                .append(" ")
                .append(request.url())
                .append(" ")
                .append(connection != null ? (Object) connection.protocol() : "")
                .append("\n");

        RequestBody requestBody = request.body();
        boolean hasRequestBody = requestBody != null;
        if (hasRequestBody){
            //请求是否有请求体
            if (requestBody.contentType() != null){// 请求的Content-Type
                builder.append("Content-Type: "
                        + requestBody.contentType())
                        .append("\n");
            }
            //请求体的字节数
            if (requestBody.contentLength() != -1){//获取 Content-Length
                builder.append("Content-Length: "
                        + requestBody.contentLength())
                        .append("\n");
            }
        }//请求是否为空

        //请求的请求头的信息
        Headers headers = request.headers();
        int size = headers.size();
        //遍历请求头
        for (int i = 0; i < size; i++){

            String name = headers.name(i);
            // These two headers are skipped here because the body section above already reports
            // them.
            if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)){
                builder.append(name).append(": ").append(headers.value(i)).append("\n");
            }
        }//遍历请求头结束

        //判断是否需要进行打印请求体的信息，如果是Release版本或者请求体为空或者是 "multipart/form-data" 就不打印
        if (mReleaseVersion || !hasRequestBody || isFormData(requestBody.contentType())){

            // Release mode, a missing body, or a multipart body ends the entry without printing
            // body content.
            builder.append("--> END ").append(request.method());
        }else {

            // writeTo copies the body into a local buffer, so the logged text comes from a copy
            // rather than the request itself.
            Buffer requestBuffer = new Buffer();
            requestBody.writeTo(requestBuffer);

            Charset charset = UTF8;
            MediaType contentType = requestBody.contentType();
            // charset(UTF8) returns the declared charset, or UTF-8 if none is declared.
            if (contentType != null){
                //取 Content-Type 的编码，默认 UTF-8
                charset = contentType.charset(UTF8);
            }

            if (isPlaintext(requestBuffer)){
                builder.append("\n")
                        .append(requestBuffer.readString(charset))
                        .append("\n--> END ")
                        .append(request.method())
                        .append(" (")
                        .append(requestBody.contentLength())
                        .append("-byte body)");

            }else {//二进制的请求体
                builder.append("--> END ")
                        .append(request.method())
                        .append(" (binary ")
                        .append(requestBody.contentLength())
                        .append("-byte body omitted)");
            }
        }//打印请求体的 内容
        LogUtils.iTag(TAG, builder.toString());

        // Timing starts after the request log is written, so tookMs covers only chain.proceed.
        long startNs = System.nanoTime();
        Response response;
        try {
            //请求的返回数据
            response = chain.proceed(request);
        }catch (Exception e){
           //打印接口地址和异常
            LogUtils.iTag(TAG, "<-- HTTP FAILED: requestId="+ requestId +"\n"+ request.url() + "\n" + e);
            // Rethrowing passes the original failure on to the caller unchanged.
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime()  - startNs);

        StringBuilder replyBuilder = new StringBuilder();
        ResponseBody responseBody = response.body();
        // Read before buffering; this is -1 when the length is unknown, for example with chunked
        // transfer.
        long contentLength = responseBody.contentLength();

        //打印服务器 返回的 数据
        replyBuilder.append("<--RESPONSE-- requestId="+ requestId +"\n")
                .append(response.protocol().toString())
                .append(' ')
                .append(response.code())
                .append(' ')
                .append(response.message())
                .append(' ')
                .append(response.request().url())
                .append(" (")
                .append(tookMs)
                .append("ms)\n");

        //服务器返回的 请求头
        Headers replyHeaders = response.headers();
        int length = replyHeaders.size();
        for (int i = 0; i < length; i++){

            if ("Accept-Charset".equalsIgnoreCase(replyHeaders.name(i))){
                continue;
            }

            replyBuilder.append(replyHeaders.name(i) + ": " + replyHeaders.value(i) + "\n");
        }

        //创建返回的请求体
        if (mReleaseVersion || !HttpHeaders.hasBody(response)){
            replyBuilder.append("<-- END HTTP");
        } else {
            //获取数据
            BufferedSource source = responseBody.source();
            // Requesting Long.MAX_VALUE buffers the whole body in memory; buffer() then exposes
            // those bytes without consuming them from the source.
            source.request(Long.MAX_VALUE); //获取数据这部分应该挺消耗时间的
            Buffer buffer = source.buffer();

            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null){
                try{
                    charset = contentType.charset(UTF8);
                }catch (UnsupportedCharsetException e){
                    //打印异常
                    LogUtils.iTag(TAG, replyBuilder.append("Couldn't decode the response body; charset is likely malformed.\n")
                            .append("<-- END HTTP").toString());
                    // If the declared charset is unsupported, the headers are logged with a note
                    // and the response is returned without any body text.
                    return response;
                }
            }

            if (!isPlaintext(buffer)){
                //打印二进制
                LogUtils.iTag(TAG, replyBuilder.append("<-- END HTTP (binary ")
                                .append(buffer.size())
                                .append("-byte body omitted)")
                                .toString());
                return response;
            }

            // A length of 0 marks an explicitly empty body; -1 (unknown) still gets printed.
            if (contentLength != 0){
                //打印内容数据
                String string = buffer.clone().readString(charset);
                replyBuilder.append("\n");
                // The body is split into 3000-character lines: a 7000-character body gives lines
                // [0,3000) and [3000,6000), then the rest from 6000 (1000 characters). An exact
                // 6000 gives two full lines plus an empty remainder line.
                if (string.length() > 3000){
                    for (int i = 0; i < string.length() / 3000; i++){
                        String sub = string.substring(i * 3000, (i + 1) * 3000);
                        replyBuilder.append(sub).append("\n");
                    }
                    String sub1 = string.substring((string.length() / 3000) * 3000);
                    replyBuilder.append(sub1).append("\n");
                }else{
                    //打印内容数据
                    replyBuilder.append(string).append("\n");
                }

            }
            replyBuilder.append("<-- END HTTP (")
                    .append(buffer.size())
                    .append("-byte body)");
        }
        LogUtils.iTag(TAG, replyBuilder.toString());
        return response;
    }

    //是否含有可用的字节信息
    private static boolean isPlaintext(Buffer buffer) throws EOFException{

        try{
            Buffer prefix = new Buffer();
            // Inspects at most the first 64 bytes, and the loop below checks at most 16 code
            // points.
            long byLong = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byLong);
            for (int i = 0; i < 16; i++){
                if (prefix.exhausted()){
                    break;
                }

                int codePoint = prefix.readUtf8CodePoint();
                // Control characters other than whitespace (such as tab or newline) mark the body
                // as binary.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)){
                    return false;
                }
            }
            return true;
        }catch (EOFException e){
            // A multibyte UTF-8 sequence cut off at the end of the prefix raises EOFException,
            // which is treated as binary.
            return false;
        }

    }

    private static boolean isFormData(MediaType mediaType){
        if (mediaType == null || TextUtils.isEmpty(mediaType.toString())){
            return false;
        } else {
            // contains() rather than equals(), because the string also carries the boundary
            // parameter.
            return mediaType.toString().contains("multipart/form-data");
        }
    }
}
