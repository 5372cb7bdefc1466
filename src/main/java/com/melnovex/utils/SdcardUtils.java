/*
 * Works with files under the external storage root, which is fixed as a path ending in "/" when an
 * instance is created. Instance methods take names relative to that root; the static methods take
 * full paths.
 */
package com.melnovex.utils;

import android.os.Environment;

import java.io.File;

/**
 * 外部存储：根路径（以 "/" 结尾）、目录创建、存在判断、删除
 */
public class SdcardUtils {

    private final String SDPATH;

    public SdcardUtils() {
        SDPATH = Environment.getExternalStorageDirectory().getPath() + "/";
    }

    public String getSDPATH() {
        return SDPATH;
    }

    public static boolean existSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** fileName 相对于 SDPATH */
    public boolean isFileExist(String fileName) {
        return new File(SDPATH + fileName).exists();
    }

    /** dirName 相对于 SDPATH */
    public File creatSDDir(String dirName) {
        File dir = new File(SDPATH + dirName);
        // The File is returned whether or not mkdirs created it; an existing directory is returned
        // unchanged.
        dir.mkdirs();
        return dir;
    }

    public static boolean fileExit(String path) {
        return new File(path).exists();
    }

    public File creatFileDir(String path, String fileName) {
        // path and fileName are joined with "/"; if path already ends in "/", java.io.File
        // collapses the doubled separator.
        File dir = new File(path + "/" + fileName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** 删除文件或整个文件夹 */
    public static boolean deleteFolder(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        // A missing path returns false without changing anything on disk.
        if (!file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        // Children are deleted depth-first so the directory is empty before its own delete. If any
        // child can't be removed, that final delete returns false.
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
