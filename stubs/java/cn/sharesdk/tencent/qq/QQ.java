// Stand-in for ShareSDK (cn.sharesdk.tencent.qq.QQ): QQ, the QQ friends platform.
// Sharing and third-party sign-in are services not rebuilt here.
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
