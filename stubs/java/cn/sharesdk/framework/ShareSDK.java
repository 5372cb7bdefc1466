// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK; sharing and third-party sign-in are
// services not rebuilt here): hands out the platform objects by name.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one platform object per known name, made once on the context saved by initSDK; the
 * name-only getPlatform gives null before initSDK and for a null or unknown name.
 */
public class ShareSDK {

    private static Context appContext;
    private static final Map<String, Platform> platforms = new HashMap<>();

    private ShareSDK() {
    }

    public static synchronized void initSDK(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Platform getPlatform(Context context, String name) {
        initSDK(context);
        return getPlatform(name);
    }

    /** The platform of that name, or null for a name this stand-in does not know. */
    public static synchronized Platform getPlatform(String name) {
        if (appContext == null || name == null) {
            return null;
        }
        Platform platform = platforms.get(name);
        if (platform == null) {
            if (QQ.NAME.equals(name)) {
                platform = new QQ(appContext);
            } else if (QZone.NAME.equals(name)) {
                platform = new QZone(appContext);
            } else if (Wechat.NAME.equals(name)) {
                platform = new Wechat(appContext);
            } else if (WechatMoments.NAME.equals(name)) {
                platform = new WechatMoments(appContext);
            } else if (SinaWeibo.NAME.equals(name)) {
                platform = new SinaWeibo(appContext);
            } else {
                return null;
            }
            platforms.put(name, platform);
        }
        return platform;
    }
}
