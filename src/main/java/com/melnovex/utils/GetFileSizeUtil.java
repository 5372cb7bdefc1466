/*
 * Sums file lengths recursively through directories, then divides by 1024 once for each unit step
 * above bytes.
 */
package com.melnovex.utils;

import java.io.File;

/**
 * 文件或文件夹（含子文件夹）的大小
 */
public class GetFileSizeUtil {

    /**
     * @param sizeType 2: B, 3: KB, 4: MB, 5: GB
     * @return 按 sizeType 换算的大小，路径不存在时为 0
     */
    public static double getFileOrFilesSize(String path, int sizeType) {
        double size = sizeOf(new File(path));
        // sizeType 4 divides twice, so 3145728 bytes become 3.0 MB; any sizeType of 2 or less
        // returns bytes.
        for (int i = 2; i < sizeType; i++) {
            size /= 1024;
        }
        return size;
    }

    private static long sizeOf(File file) {
        if (!file.isDirectory()) {
            // A missing path is not a directory, and File.length returns 0 for it.
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null for a directory that can't be read, and that directory then
        // counts as 0.
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
