/*
 * Installs a process-wide uncaught-exception handler that writes a one-line JSON crash record into
 * the app's cache directory before passing the crash on. init must run first: it stores the
 * application context that saveCrashLog needs, and it remembers the previous default handler.
 * uncaughtException writes the log, prints the stack trace, then hands off to that saved handler
 * or, if there is none, kills the process. The record is a parameter map of the crash ad type, the
 * stack trace and the configured ad ids. It passes through ApiParams.buildParams and is serialized
 * with Gson.
 */
package com.ab.ads.crash;

import android.content.Context;
import android.util.Log;

import com.StringDecryptor;
import com.ab.ads.abadinterface.AbAdConfigManager;
import com.ab.ads.constans.ABAdConstans;
import com.ab.ads.enums.AdType;
import com.ab.ads.util.ApiParams;
import com.bellalor.commonlib.utils.LogUtils;
import com.google.gson.Gson;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Eagerly created singleton; the private constructor makes getInstance the only way to reach
     * it.
     */
    private static CrashHandler instance = new CrashHandler();

    /**
     * Handler that was the default before init ran; it receives each crash after logging.
     */
    private static Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Stays null until init runs, so a crash before then makes saveCrashLog throw, and
     * uncaughtException catches and logs that.
     */
    private Context context;

    public void init(Context context) {
        // 重复初始化时不把自己当作上一个处理器，否则崩溃时无限递归
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
        // Keeps the application context rather than the caller's, so this long-lived singleton
        // does not hold an Activity.
        this.context = context.getApplicationContext();
    }

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * 將錯誤紀錄在文字檔內
     */
    private void saveCrashLog(Throwable throwable) throws IOException {

        File file = new File(context.getCacheDir() + StringDecryptor.decode(new byte[]{}, "") + ABAdConstans.CRASH_LOG_NAME);

        // FileWriter without append mode truncates the file, so it only ever holds the most recent
        // crash.
        PrintWriter output = new PrintWriter(new BufferedWriter(new FileWriter(file)));

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(StringDecryptor.decode(new byte[]{}, ""), AdType.CRASH.getAdType() + "");
        params.put(StringDecryptor.decode(new byte[]{}, ""), Log.getStackTraceString(throwable));

        Map<Integer, String> unionAppIdMap = AbAdConfigManager.getInstance().getUnionAppIdMap();
        List<String> appIdList = new ArrayList<String>();
        List<String> admobIdList = new ArrayList<String>();
        // Each entry adds its key to one list and its value to the other at the same position, so
        // the two joined strings line up index by index.
        for (Map.Entry<Integer, String> entry : unionAppIdMap.entrySet()) {
            String appId = entry.getValue();
            admobIdList.add(String.valueOf(entry.getKey()));
            appIdList.add(appId);
        }

        params.put(StringDecryptor.decode(new byte[]{}, ""), joinList(appIdList));
        params.put(StringDecryptor.decode(new byte[]{}, ""), joinList(admobIdList));

        HashMap<String, Object> params2 = ApiParams.buildParams(params);

        Gson gson = new Gson();
        output.println(gson.toJson(params2));
        output.close();
    }

    /**
     * Puts the separator between items but not after the last. For ["a","b","c"] the result is
     * "a", sep, "b", sep, "c". A null or empty list gives "".
     */
    private String joinList(List<String> strings) {
        if (strings == null) {
            return "";
        }
        String s = "";
        for (int i = 0; i < strings.size(); i++) {
            if (i == strings.size() - 1) {
                s += strings.get(i);
            } else {
                s += strings.get(i) + StringDecryptor.decode(new byte[]{}, "");
            }
        }
        return s;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // A failure while writing the log is logged and swallowed, so the crash still reaches
            // the previous handler or the process kill.
            saveCrashLog(ex);
        } catch (Exception error) {
            LogUtils.e(Log.getStackTraceString(error), false);
        }

        ex.printStackTrace();

        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

}
