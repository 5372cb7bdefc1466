/*
 * Handles notification action-button clicks from the push SDK's receiver callback. It routes them
 * the same way the broadcast receiver handles an opened notification: the JSON extra is parsed
 * into one target. Then either MainActivity is started and UIHelper redirects while the app
 * process is alive, or the launcher activity is started with a "launchBundle" holding "type" and
 * "value". An intent without extras is ignored.
 */
package com.meldevio.realstuffshop.push.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.service.JPushMessageReceiver;

import com.blankj.utilcode.util.LogUtils;
import com.meldevio.realstuffshop.ui.page.MainActivity;
import com.meldevio.realstuffshop.utils.SystemUtils;
import com.meldevio.realstuffshop.utils.UIHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光推送回调的接口
 */
public class NewJPushReceiver extends JPushMessageReceiver {

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Without extras there is no payload to route, so nothing is opened.
        if (bundle == null) {
            return;
        }
        LogUtils.e("[MyReceiver] 用户点击打开了通知");
        try {
            // A missing EXTRA defaults to "{}", which parses to an empty object, so type stays -1.
            JSONObject jsonObject = new JSONObject(bundle.getString("cn.jpush.android.EXTRA", "{}"));
            int articleID = 0;
            int authorID = 0;
            int activityID = 0;
            String pushUrl = "";
            int type = -1;
            // The first matching key wins, in the order articleID, authorID, activityID, pushURL.
            // No match leaves type -1, and only the app is opened.
            if (jsonObject.has("articleID")) { //文章
                type = 0;
                articleID = jsonObject.optInt("articleID");
            } else if (jsonObject.has("authorID")) {
                type = 1;// 作者
                authorID = jsonObject.optInt("authorID");
            } else if (jsonObject.has("activityID")) {
                type = 2; //活动
                activityID = jsonObject.optInt("activityID");
            } else if (jsonObject.has("pushURL")) {
                type = 3; //url
                pushUrl = jsonObject.optString("pushURL");
            }
            boolean isRunning = SystemUtils.isAppAlive(context, "com.meldevio.realstuffshop");
            if (isRunning) {
                //应用正在运行
                Intent mainIntent = new Intent(context, MainActivity.class);
                // NEW_TASK is needed because the callback's Context is not an Activity.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainIntent);
                // With type -1 none of the branches matches, and only MainActivity comes to the
                // front.
                if (type == 0) {
                    //文章
                    UIHelper.redirectToArticleDetail(context, articleID, true);
                } else if (type == 1) {
                    //作者
                    UIHelper.redirectToAuthorHome(context, authorID, true);
                } else if (type == 2) {
                    //活动
                    UIHelper.redirectToActivityDetail(context, activityID, true);
                } else if (type == 3) {
                    //外链接
                    UIHelper.redirectToBrowser(context, pushUrl, true);
                }
            } else {
                //应用没运行
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.meldevio.realstuffshop");
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("type", type); //0 文章，1 作者首页，2 活动，3 外链接
                // "value" is a String for a URL and an int otherwise, so whoever reads the bundle
                // has to branch on "type" first.
                if (type == 3) {
                    bundle1.putString("value", pushUrl);
                } else {
                    // Only one id is nonzero at most, so this picks it. For example, activityID 7
                    // gives value 7.
                    bundle1.putInt("value", articleID != 0 ? articleID : authorID != 0 ? authorID : activityID);
                }
                // No bundle is attached when no key matched, so the app starts without routing.
                if (type >= 0) {
                    launchIntent.putExtra("launchBundle", bundle1);
                }
                context.startActivity(launchIntent);
            }
        } catch (JSONException e) {
            // On malformed JSON nothing is launched.
            e.printStackTrace();
        }
    }
}
