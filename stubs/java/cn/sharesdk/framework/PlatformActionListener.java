// Stand-in for ShareSDK (cn.sharesdk.framework.PlatformActionListener; sharing and third-party
// sign-in are services not rebuilt here): the callback of a platform action.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
