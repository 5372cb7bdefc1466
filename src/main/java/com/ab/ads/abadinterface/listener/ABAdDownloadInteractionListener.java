/*
 * Extends the basic interaction callbacks with file-load success and failure, the failure carrying
 * code and message.
 */
package com.ab.ads.abadinterface.listener;

/**
 * 带下载结果的广告交互回调
 */
public interface ABAdDownloadInteractionListener extends ABAdInteractionListener {

    void loadFileSuccessed();

    void loadFileFailed(int code, String message);
}
