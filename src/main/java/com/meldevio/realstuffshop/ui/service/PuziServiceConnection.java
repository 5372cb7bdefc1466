package com.meldevio.realstuffshop.ui.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.blankj.utilcode.util.LogUtils;

/**
 * MainActivity 与 ReportService 的连接。The service does its work while bound, so the connection
 * only logs its state.
 */
public class PuziServiceConnection implements ServiceConnection {

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        LogUtils.d("service connected: " + name);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        LogUtils.d("service disconnected: " + name);
    }
}
