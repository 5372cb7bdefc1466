/*
 * Checks whether an image file exceeds a size limit and, if so, shrinks it on a worker thread and
 * saves a PNG under dirFileName/imgFileName on the sdcard. Either way, the resulting path reaches
 * the supplied Handler as a Message whose what is the caller's code. initImgDir should run first
 * so the target location exists and holds no earlier output.
 */
package com.melnovex.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

/**
 * 图片超过设定大小时压缩并保存到sdcard，结果路径通过Handler发送
 */
public class CompressAndSaveImage {

    private Handler mHandler;
    private SdcardUtils sdcardUtils;
    //多大尺寸进行压缩
    private int overSize;

    private String dirFileName;
    private String imgFileName;

    public CompressAndSaveImage(Handler handler, int overSize, String dirFileName, String imgFileName){

        this.mHandler = handler;
        sdcardUtils = new SdcardUtils();
        this.overSize = overSize;
        this.dirFileName = dirFileName;
        this.imgFileName = imgFileName;
    }

    /**
     * 检测是否存在图片目录，如果不存在就创建下
     */
    public void initImgDir(){
        SdcardUtils sdcardUtils =  new SdcardUtils();
        if(SdcardUtils.existSdcard()){
            if(!sdcardUtils.isFileExist(dirFileName)){
                //创建存放压缩后图片的文件夹
                sdcardUtils.creatSDDir(dirFileName);
            }
            if(sdcardUtils.fileExit(sdcardUtils.getSDPATH() + dirFileName + "/"+imgFileName)){
                // Deletes whatever sits at that path and then recreates it, so each initialisation
                // starts the output location empty.
                SdcardUtils.deleteFolder(sdcardUtils.getSDPATH() + dirFileName + "/"+imgFileName);
            }
            sdcardUtils.creatFileDir( sdcardUtils.getSDPATH() + dirFileName, imgFileName);
        }
    }

    public void setOverSize(int overSize){
        this.overSize = overSize;
    }

    public void compressImage(int code,String path){

        Message message = new Message();
        message.what = code;
        //判断图片占用的尺寸大小
        double imageSize = judgeImageSize(path);
        // A null path gives a size of 0, so with a non-negative overSize the message is sent at
        // once with a null obj.
        if(imageSize <= overSize){
           //如果小于overSize  不进行压缩
            message.obj = path;
            mHandler.sendMessage(message);
        }else{
            //如果大于overSize  进行压缩
            int rate = (int)(overSize/imageSize * 100);
            compressAndSaveImage(path,rate,code);
        }
    }


    private double judgeImageSize(String path){
        double imageSize = 0;
        if(path != null){
            imageSize = GetFileSizeUtil.getFileOrFilesSize(path, 3);
        }
        return imageSize;
    }


    private void compressAndSaveImage(final String path,final int rate,final int code){

        new Thread(new Runnable() {
            @Override
            public void run() {

                Bitmap bitmap = BitmapUitl.getSmallBitmap(path, rate);
                try {
                    // The millisecond timestamp in the name keeps each compressed result from
                    // overwriting earlier ones in the same folder.
                    String path = sdcardUtils.getSDPATH() + dirFileName + "/"+imgFileName+"/"+
                            String.format("img_%d.png",System.currentTimeMillis());
                    //保存压缩好的图片到sdcard中
                    BitmapUitl.saveFile(bitmap,path);
                    Message msg = new Message();
                    msg.what = code;
                    msg.obj = path;
                    mHandler.sendMessage(msg);

                } catch (IOException e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = code;
                    // Here path is the original parameter, because the one declared in the try
                    // block is out of scope, so a failed save reports the uncompressed source
                    // path.
                    msg.obj = path;
                    mHandler.sendMessage(msg);
                }
            }
        }).start();

    }

}
