/*
 * Creates, checks and deletes files and folders on external storage. Instance methods join names
 * onto a base path built once in the constructor, while static methods take full paths.
 * write2SDFromInput calls creatSDDir and then creatSDFile before copying a stream into the new
 * file. deleteDirectory empties a folder recursively before it removes the folder itself.
 */
package com.bellalor.commonlib.utils;

import android.os.Environment;

import com.StringDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/*  内存卡工具类
    读取文件路径  文件创建 文件删除  文件夹创建  文件路径获取 文件存在判断
*/
public class SdcardUtils {

    /**
     * Names are appended by plain string concatenation, so any separator between this base and a
     * name must come from the decoded suffix or from the caller.
     */
    private String SDPATH;

    public SdcardUtils() {
        SDPATH = Environment.getExternalStorageDirectory() +
                StringDecoder.decode(new byte[]{}, "");
    }

    public String getSDPATH() {
        return SDPATH;
    }

    /* ------------------------------------------------------------------------ path start */

    /* 获取外部存储地址 */
    public static String sdPath() {
        // Returned as "" when the storage state check fails.
        String path = "";
        if (existSdcard()) {
            path = Environment.getExternalStorageDirectory() +
                    StringDecoder.decode(new byte[]{}, "");
        }
        return path;
    }

    /* 判断外部存储卡是否存在 */
    public static boolean existSdcard() {
        return (Environment.getExternalStorageState().equals(
                StringDecoder.decode(new byte[]{}, "")));
    }

    /* ------------------------------------------------------------------------ path end */

    /* ------------------------------------------------------------------------ create start */

    public File creatSDFile(String fileName) {
        File file = new File(SDPATH + fileName);
        try {
            // createNewFile returns false without error when the file already exists, and that
            // file is then returned as is; a failure to create escapes as the IOException itself.
            file.createNewFile();
        } catch (IOException e) {
            // rethrown unchecked, the signature declares no exception
            throw sneakyThrow(e);
        }
        return file;
    }

    public File creatSDDir(String dirName) {
        File dir = new File(SDPATH + dirName);
        // mkdir creates only the last path element and its result is not checked, so the File is
        // returned whether or not the folder exists.
        dir.mkdir();
        return dir;
    }

    public File creatFileDir(String path ,String fileName){
        File fileDir = new File(path + StringDecoder.decode
                (new byte[]{}, "") + fileName);
        if (!fileDir.exists()){
            fileDir.mkdir();
        }
        return fileDir;
    }

    public static boolean createDirFromAbs(String path){

        boolean res;
        try {
            File folder = new File(path);
            // mkdirs also creates any missing parents; its boolean result is not used, so res is
            // true whenever no exception is thrown, including when the folder already existed.
            folder.mkdirs();
            res = true;
        } catch (Exception e) {
            res = false;
        }

        return res;
    }

    public static boolean fileExit(String path){
        File file = new File(path);
        return file.exists();

    }

    /* ------------------------------------------------------------------------ create end */

    /* ------------------------------------------------------------------------ read start */

    public boolean isFileExist(String fileName) {
        File file = new File(SDPATH + fileName);
        return file.exists();
    }

    /* ------------------------------------------------------------------------ read end */

    /* ------------------------------------------------------------------------ write start */


    /**
     *  Byte stream write files
     * @param path 文件夹路径 如果没有自动创建
     * @param fileName 文件名称
     * @param inputStream 字节输入流
     * @return 返回创建文件
     */
    public File write2SDFromInput(String path, String fileName,
                                         InputStream inputStream) {
        File file = null;
        OutputStream output = null;
        try {
            // Both calls resolve against SDPATH, so the folder exists before the file SDPATH +
            // path + fileName is created inside it.
            creatSDDir(path);
            file = creatSDFile(path + fileName);
            output = new FileOutputStream(file);
            // Copies at most 4096 bytes per read until read returns -1; a 10000-byte stream that
            // fills each read is written as 4096, 4096 and 1808 bytes.
            byte buffer[] = new byte[4 * 1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            output.flush();
        } catch (Exception e) {
            // Also catches the IOException that creatSDFile rethrows unchecked, so a failure at
            // any step yields null.
            LogUtils.w(
                    StringDecoder.decode(new byte[]{}, ""),
                    e.getMessage(), true);
            file = null;// 没写完：不把残缺的文件当作结果
        } finally {
            try {
                // A close error is only logged and leaves the returned file unchanged.
                output.close();
            } catch (Exception e) {
                LogUtils.w(
                        StringDecoder.decode(new byte[]{}, ""),
                        e.getMessage(), true);
            }
        }
        return file;
    }

    /* ------------------------------------------------------------------------ write end */

    /* ------------------------------------------------------------------------ delete start */

    public static boolean deleteFile(String filePath){
        File file = new File(filePath);
        // Directories and missing paths give false; only regular files are deleted.
        if (file.isFile() && file.exists()){
            return file.delete();
        }
        return false;
    }

    public static boolean deleteDirectory(String filePath) {
        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        File[] files = dirFile.listFiles();
        // Works depth first, deleting files directly and subfolders by recursion; the first
        // failure stops the loop and leaves the remaining entries in place.
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag)
                    break;
            } else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
        }
        if (!flag)
            return false;

        // The folder is removed last because File.delete fails on a non-empty directory.
        return dirFile.delete();
    }



    public static boolean deleteFolder(String fileTree){
        File rootFile = new File(fileTree);
        if(!rootFile.exists()){
            return false;
        }else{
            if(rootFile.isFile()){
                return deleteFile(fileTree);
            }else{
                return deleteDirectory(fileTree);
            }
        }
    }


    /* ------------------------------------------------------------------------ delete end */

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the unchecked cast is erased, so
        // a checked exception is rethrown without being declared; the return type only lets
        // callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

}
