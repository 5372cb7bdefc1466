package com.ab.ads.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ab.ads.service.DownloadService;
import com.StringDecryptor2;

public class DownloadReceiver extends BroadcastReceiver {

    private DownloadService service;

    public DownloadReceiver(DownloadService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(StringDecryptor2.decrypt(new byte[0], ""))) {
            long extraDownloadId = intent.getLongExtra(StringDecryptor2.decrypt(new byte[0], ""), 0);
            service.onDownloadStatus(extraDownloadId);
        }

    }
}
