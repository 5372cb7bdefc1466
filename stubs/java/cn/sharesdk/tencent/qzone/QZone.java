// Stand-in for ShareSDK (cn.sharesdk.tencent.qzone.QZone): QZone, the QQ Zone platform.
// Sharing and third-party sign-in are services not rebuilt here.
package cn.sharesdk.tencent.qzone;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";

    public QZone(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
