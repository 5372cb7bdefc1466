/*
 * Starts the privacy policy screen from any kind of context.
 */
package com.meldevio.realstuffshop.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meldevio.realstuffshop.ui.page.PrivacyPolicyActivity;

/**
 * 页面跳转
 */
public class IntentUtils {

    /**
     * 打开隐私政策页
     */
    public static void jumpPrivacyActivity(Context context) {
        Intent intent = new Intent(context, PrivacyPolicyActivity.class);
        // Starting an activity from a non-activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
