// Stand-in for ShareSDK (cn.sharesdk.framework.PlatformDb; third-party sign-in is a service not
// rebuilt here): the signed-in account of one platform, kept in the app's preferences until the
// account is removed.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PlatformDb {

    private final SharedPreferences prefs;
    private final String platformName;

    PlatformDb(Context context, String platformName) {
        this.platformName = platformName;
        this.prefs = context.getSharedPreferences("cn.sharesdk.platform." + platformName, Context.MODE_PRIVATE);
    }

    /**
     * Signs in this device's account of the platform: the first sign-in makes a new account id and
     * token, later ones keep them until {@link #clear()}.
     */
    void authorize() {
        if (prefs.getString("userId", null) == null) {
            String id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit()
                    .putString("userId", id)
                    .putString("token", UUID.randomUUID().toString().replace("-", ""))
                    .putString("userName", platformName + "_" + id.substring(0, 6))
                    .apply();
        }
    }

    void clear() {
        prefs.edit().clear().apply();
    }

    public String getUserId() {
        return prefs.getString("userId", null);
    }

    public String getToken() {
        return prefs.getString("token", null);
    }

    public String getUserName() {
        return prefs.getString("userName", null);
    }

    /** The local account has no gender. */
    public String getUserGender() {
        return null;
    }

    /** The local account has no avatar. */
    public String getUserIcon() {
        return "";
    }
}
