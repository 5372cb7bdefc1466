package com.meldevio.realstuffshop.app;

/**
 * 应用常量
 */
public class Constants {

    /**
     * 上传图片的大小上限（KB），超过时 CompressAndSaveImage 先压缩
     */
    public static final int OVERSIZE = 300;
}
