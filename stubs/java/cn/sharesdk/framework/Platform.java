// Stand-in for ShareSDK (cn.sharesdk.framework.Platform; sharing and third-party sign-in are
// services not rebuilt here): a share is accepted as given and a user request signs in a local
// account of the platform; the listener hears of it on the main thread, as from the real service.
package cn.sharesdk.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_WEBPAGE = 4;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PlatformDb db;
    private PlatformActionListener listener;

    protected Platform(Context context) {
        db = new PlatformDb(context, getName());
    }

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Asks for a user's profile; null asks for the signed-in user, signing in first. */
    public void showUser(String account) {
        db.authorize();
        HashMap<String, Object> result = new HashMap<>();
        result.put("id", account != null ? account : db.getUserId());
        result.put("nickname", db.getUserName());
        result.put("unionid", db.getUserId());
        complete(ACTION_USER_INFOR, result);
    }

    /** The share is passed on as given: the result map holds the parameters that were shared. */
    public void share(ShareParams params) {
        complete(ACTION_SHARE, new HashMap<>(params.values));
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    private void complete(int action, HashMap<String, Object> result) {
        final PlatformActionListener target = listener;
        if (target != null) {
            mainHandler.post(() -> target.onComplete(this, action, result));
        }
    }

    /** What to share. */
    public static class ShareParams {
        final HashMap<String, Object> values = new HashMap<>();

        public ShareParams() {
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            values.put("imagePath", imagePath);
        }

        public void setImageData(Bitmap imageData) {
            values.put("imageData", imageData);
        }

        public void setSite(String site) {
            values.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }
    }
}
