// Stand-in for JPush (cn.jpush.android.service.JPushMessageReceiver; push is a service not
// rebuilt here): the receiver base class. Nothing pushes here; a broadcast with
// ACTION_MULTI_ACTION_CLICKED reaches onMultiActionClicked, as a click on a notification action.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_MULTI_ACTION_CLICKED = "cn.jpush.android.intent.NOTIFICATION_CLICK_ACTION";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_MULTI_ACTION_CLICKED.equals(intent.getAction())) {
            onMultiActionClicked(context, intent);
        }
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }
}
