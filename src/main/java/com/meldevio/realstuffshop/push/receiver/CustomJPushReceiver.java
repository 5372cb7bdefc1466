/*
 * Receives the push service's broadcasts, logs each one with its extras, and branches on the
 * action string. Registration, custom-message, notification-received, rich-push and connection
 * actions are only logged. The notification-opened action reads the JSON extra to pick one target:
 * an article, an author, an activity or a URL. If the app process is alive, it brings MainActivity
 * forward and redirects through UIHelper. Otherwise it starts the package's launcher activity with
 * a "launchBundle" that describes the target, so the freshly started app can route itself.
 * printBundle formats the extras for the first log line.
 */
package com.meldevio.realstuffshop.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.LogUtils;
import com.meldevio.realstuffshop.ui.page.MainActivity;
import com.meldevio.realstuffshop.utils.SystemUtils;
import com.meldevio.realstuffshop.utils.UIHelper;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光推送广播接收器
 */
public class CustomJPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // The whole extras bundle is dumped before any branch, so every received action produces
        // this log line.
        LogUtils.e("[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            LogUtils.d("[MyReceiver] 接收Registration Id : " + regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            String message = bundle.getString("cn.jpush.android.MESSAGE");
            String ctype = bundle.getString("cn.jpush.android.CONTENT_TYPE");
            LogUtils.e("[MyReceiver] 接收到推送下来的自定义消息: " + message);
            LogUtils.e("content_type:" + ctype);

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            LogUtils.d("[MyReceiver] 接收到推送下来的通知");
            // Bundle.getInt gives 0 when the key is absent.
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            LogUtils.d("[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            LogUtils.e("[MyReceiver] 用户点击打开了通知");
            try {
                // Keys are checked in a fixed order: articleID, authorID, activityID, pushURL. The
                // first one present sets the type and the rest are ignored. If none is present,
                // type stays -1 and only the app is opened.
                JSONObject jsonObject = new JSONObject(bundle.getString("cn.jpush.android.EXTRA", "{}"));
                int articleID = 0;
                int authorID = 0;
                int activityID = 0;
                String pushUrl = "";
                int type = -1;
                if (jsonObject.has("articleID")) { //文章
                    type = 0;
                    // optInt yields 0 for a value that is not a number. For example,
                    // "articleID":"abc" still selects type 0, but with id 0.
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
                // The result chooses between the two routing paths: redirect inside a running app,
                // or cold start through the launcher intent.
                boolean isRunning = SystemUtils.isAppAlive(context, "com.meldevio.realstuffshop");
                if (isRunning) {
                    //应用正在运行
                    Intent mainIntent = new Intent(context, MainActivity.class);
                    // NEW_TASK is required because a receiver's Context is not an Activity, and
                    // starting an activity from such a context needs this flag.
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mainIntent);
                    // MainActivity is started before the UIHelper redirect. With type -1 no case
                    // matches, so only MainActivity is shown.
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
                    // NEW_TASK is again needed for the receiver context. RESET_TASK_IF_NEEDED asks
                    // the system to treat the start like a launcher start of the task.
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("type", type); //0 文章，1 作者首页，2 活动，3 外链接
                    if (type == 3) {
                        // "value" holds a String for a URL and an int for the other types, so the
                        // reader must check "type" before choosing getString or getInt.
                        bundle1.putString("value", pushUrl);
                    } else {
                        // Only one id was set above, so this chain returns that one. For example,
                        // authorID 42 with the others 0 gives value 42. If the chosen id parsed as
                        // 0, value is 0 as well.
                        bundle1.putInt("value", articleID != 0 ? articleID : authorID != 0 ? authorID : activityID);
                    }
                    // With type -1 no bundle is attached, so the launcher activity receives no
                    // "launchBundle" and opens normally.
                    if (type >= 0) {
                        launchIntent.putExtra("launchBundle", bundle1);
                    }
                    context.startActivity(launchIntent);
                }
            } catch (JSONException e) {
                // A malformed EXTRA string ends handling here, and nothing is opened.
                e.printStackTrace();
            }
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            LogUtils.d("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // The flag is read from the intent itself, with false when it is missing.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            LogUtils.w("[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            // Any other action is logged and otherwise ignored.
            LogUtils.d("[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }


    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one "\nkey:…, value:…" line per extra. The result therefore starts with a
        // newline, and it is empty for an empty bundle.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // The notification id and the connection flag are stored as an int and a boolean, so
            // they are read with the typed getters rather than getString.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty EXTRA string is skipped with its own log message instead of reaching
                // the JSON parser.
                if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
                    LogUtils.i("This message has no Extra data");
                    continue;
                }
                try {
                    // Each top-level JSON field gets its own line. For example, {"articleID":5}
                    // gives "key:cn.jpush.android.EXTRA, value: [articleID - 5]".
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // A parse error is only logged, and the remaining keys are still printed.
                    LogUtils.e("Get message extra JSON error!");
                }
            } else {
                // Every other key is read as a String. A value stored under another type comes out
                // as null in the text.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

}
