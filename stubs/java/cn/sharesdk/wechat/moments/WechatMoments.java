// Stand-in for ShareSDK (cn.sharesdk.wechat.moments.WechatMoments): WechatMoments, the WeChat Moments platform.
// Sharing and third-party sign-in are services not rebuilt here.
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public WechatMoments(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
