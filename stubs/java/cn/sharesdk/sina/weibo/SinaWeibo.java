// Stand-in for ShareSDK (cn.sharesdk.sina.weibo.SinaWeibo): SinaWeibo, the Weibo platform.
// Sharing and third-party sign-in are services not rebuilt here.
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    public SinaWeibo(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
