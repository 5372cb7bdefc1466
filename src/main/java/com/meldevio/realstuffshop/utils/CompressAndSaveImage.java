/*
 * Delivers an image path to a Handler, shrinking the image first when its file is larger than
 * overSize KB. compressImage sends the original path at once when the file is small enough.
 * Otherwise it computes a percentage rate and starts a thread that writes a reduced image under SD
 * path + dirFileName + "/" + imgFileName and sends that new path. If saving throws IOException, it
 * sends the original path instead. initImgDir creates that directory, deleting the image folder
 * first if it already exists.
 */
package com.meldevio.realstuffshop.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.melnovex.utils.BitmapUitl;
import com.melnovex.utils.GetFileSizeUtil;

import java.io.IOException;

/***
 * 压缩图片，并保存到指定路径
 */
public class CompressAndSaveImage {

    private Handler mHandler;
    /**
     * Compared directly with the KB size from judgeImageSize.
     */
    private int overSize;//单位kb
    private String dirFileName;
    private String imgFileName;
    private SdcardUtils sdcardUtils;

    public CompressAndSaveImage(Handler handler, int overSize, String fileDir, String imgDir) {
        mHandler = handler;
        sdcardUtils = new SdcardUtils();
        this.overSize = overSize;
        this.dirFileName = fileDir;
        this.imgFileName = imgDir;
    }

    //初始化图片存储目录
    public void initImgDir(){
        // This local instance shadows the field. Nothing is created when existSdcard returns
        // false.
        SdcardUtils sdcardUtils = new SdcardUtils();
        if (SdcardUtils.existSdcard()) {
            if (!sdcardUtils.isFileExist(dirFileName)) {
                sdcardUtils.creatSDDir(dirFileName);
            }
            // Deleting and recreating the folder removes images saved by earlier runs.
            if (sdcardUtils.fileExit(sdcardUtils.getSDPATH() + dirFileName + "/" + imgFileName)) {
                SdcardUtils.deleteFolder(sdcardUtils.getSDPATH() + dirFileName + "/" + imgFileName);
            }
            sdcardUtils.creatFileDir(sdcardUtils.getSDPATH() + dirFileName, imgFileName);
        }
    }

    public void setOverSize(int overSize) {
        this.overSize = overSize;
    }

    //压缩图片
    public void compressImage(int Message_What, String path) {
        Message message = new Message();
        message.what = Message_What;
        //判断原始图片的大小
        double imgSize = judgeImageSize(path);
        // A null path measures 0, so the message goes out with obj set to null.
        if (imgSize <= overSize) {
            message.obj = path;
            mHandler.sendMessage(message);
        } else {
            // The rate is the percentage of the limit to the actual size, truncated: overSize 200
            // and an 800 KB image give 25.
            int rate = (int) (((double) overSize / imgSize) * 100);
            compressAndSaveImage(path, rate, Message_What);
        }
    }

    private double judgeImageSize(String path) {
        double size = 0;
        if (path != null) {
            // 3: 以KB为单位
            size = GetFileSizeUtil.getFileOrFilesSize(path, 3);
        }
        return size;
    }

    //压缩并保存图片到指定目录
    private void compressAndSaveImage(String path, int rate, int Message_What) {
        // Each oversized image gets its own thread. The Handler delivers the message on its own
        // looper's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap smallBitmap = BitmapUitl.getSmallBitmap(path, rate);
                try {
                    String filePath = sdcardUtils.getSDPATH() + dirFileName + "/" + imgFileName
                            + "/" + String.format("img_%d.png", System.currentTimeMillis());
                    BitmapUitl.saveFile(smallBitmap, filePath);
                    Message message = new Message();
                    message.what = Message_What;
                    message.obj = filePath;
                    mHandler.sendMessage(message);
                } catch (IOException e) {
                    e.printStackTrace();
                    Message message = new Message();
                    message.what = Message_What;
                    message.obj = path;
                    mHandler.sendMessage(message);
                }
            }
        }).start();
    }
}
