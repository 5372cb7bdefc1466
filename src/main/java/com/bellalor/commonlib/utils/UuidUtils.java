/*
 * Returns a device identifier, looking first in shared preferences and then in a file on external
 * storage. A random UUID is generated only when that file or its folder is missing. A value that
 * is found or generated is copied back into preferences, so later calls stop at the first lookup.
 * readUuidFromFile and saveUuidToSD each rebuild the same file path from SdcardUtils' base path,
 * the folder name and a decoded file name.
 */
package com.bellalor.commonlib.utils;

import android.text.TextUtils;

import com.StringDecoder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class UuidUtils {

    /*  1. 先判断SharedPreferences中是否有值
        2. 如果有值，取值并返回uuid
        3. 如果没有判断内存卡是否存在
        4. 如果内存卡存在，从内存卡读取有关uuid的文件
        5. 如果内存卡中没有对应的文件夹或文件，创建文件夹和文件
        6. 读取文件中的uuid，如果没有向下执行7,8否则执行9
        7. 使用uuid工具类生成唯一的uuid
        8. 将uuid保存至SharedPreferences和文件中
        9. 将uuid保存大SharedPreferences
    */

    public static String init() {

        String uuid = "";

        SdcardUtils sdcardUtils = new SdcardUtils();

        uuid = SharePreferUtil.getString(StringDecoder.decode(
                new byte[]{}, ""));

        // TextUtils.isEmpty treats null and "" alike, so either value from preferences falls
        // through to the storage lookup.
        if (TextUtils.isEmpty(uuid)) {

            //  sdcard
            if (SdcardUtils.existSdcard()) {

                final String guidFileDir = StringDecoder.decode(
                        new byte[]{}, "");
                File dir = new File(sdcardUtils.getSDPATH() + guidFileDir);
                File guidFile = new File(dir, StringDecoder.decode(
                        new byte[]{}, ""));

                // isFileExist checks the folder path SDPATH + guidFileDir, and guidFile is the
                // file inside it; if either is missing, a new UUID is generated instead of read.
                if ((!sdcardUtils.isFileExist(guidFileDir) || !guidFile.exists())) {
                    sdcardUtils.creatSDDir(guidFileDir);

                    uuid = UUID.randomUUID().toString();

                    saveUuidToSD(sdcardUtils, guidFileDir, uuid);

                } else {
                    uuid = readUuidFromFile(sdcardUtils, guidFileDir);

                }

                // The value is cached here whether it was generated or read, so the storage branch
                // runs only while preferences are empty.
                SharePreferUtil.putString(StringDecoder.decode(new byte[]{}, ""), uuid);

            } else {
                // Without storage only a toast is shown, and the value from preferences is
                // returned as it was, with nothing stored.
                ToastUtils.getInstance().show(StringDecoder.decode(new byte[]{}, ""));
            }
        }
        return uuid;
    }

    /**
     * 读取Uuid文件
     * @param sdcardUtils 内存卡工具
     * @param guidFileDir uuid文件所在文件夹
     * @return 文件中的uuid，读取失败返回null
     */
    private static String readUuidFromFile(SdcardUtils sdcardUtils, String guidFileDir) {
        File dir = new File(sdcardUtils.getSDPATH() + guidFileDir);
        File guidFile = new File(dir, StringDecoder.decode(
                new byte[]{}, ""));
        try {
            FileReader fileReader = new FileReader(guidFile);
            StringBuilder stringBuilder = new StringBuilder();
            char buffer[] = new char[100];
            int len = 0;
            // Reads up to 100 chars per call until read returns -1; a 36-char UUID string fits in
            // one chunk.
            while ((len = fileReader.read(buffer)) > 0) {
                stringBuilder.append(buffer, 0, len);
            }

            return stringBuilder.toString();
        } catch (FileNotFoundException e) {
            LogUtils.w(
                    StringDecoder.decode(new byte[]{}, ""),
                    e.getMessage(), true);
        } catch (IOException e) {
            LogUtils.w(
                    StringDecoder.decode(new byte[]{}, ""),
                    e.getMessage(), true);
        }
        // Reached only after an exception has been logged.
        return null;
    }

    /**
     * 将uuid保存到文件
     * @param sdcardUtils 内存卡工具
     * @param guidFileDir uuid文件所在文件夹
     * @param uuid 要保存的uuid
     */
    private static void saveUuidToSD(SdcardUtils sdcardUtils, String guidFileDir, String uuid) {
        File dir = new File(sdcardUtils.getSDPATH() + guidFileDir);
        File guidFile = new File(dir, StringDecoder.decode(new byte[]{}, ""));
        // An existing file is never overwritten; the charset name is decoded, and an unsupported
        // name throws UnsupportedEncodingException before anything is written.
        if (!guidFile.exists()) {
            try {
                OutputStreamWriter fis = new
                        OutputStreamWriter(new FileOutputStream(guidFile),
                        StringDecoder.decode(new byte[]{}, ""));
                try {
                    fis.write(uuid);
                    fis.flush();
                    fis.close();
                } catch (IOException e) {
                    LogUtils.w(
                            StringDecoder.decode(new byte[]{}, ""),
                            e.getMessage(), true);
                }
            } catch (UnsupportedEncodingException e) {
                LogUtils.w(
                        StringDecoder.decode(new byte[]{}, ""),
                        e.getMessage(), true);
            } catch (FileNotFoundException e) {
                LogUtils.w(
                        StringDecoder.decode(new byte[]{}, ""),
                        e.getMessage(), true);
            }
        }
    }

}
