/*
 * Opens an ad landing page in one of two web activities and passes the WebIntentData as an intent
 * extra. The activity is chosen on each call by whether the module handler reports the QB SDK.
 * Both launch paths drop a request whose landing URL is empty. A landing-page listener is kept in
 * a public static field.
 */
package com.ab.ads.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.StringDecryptor2;
import com.ab.ads.abadinterface.listener.ABAdLandingPageListener;
import com.ab.ads.abnativead.ABAdWebActivity;
import com.ab.ads.abnativead.ABAdX5WebActivity;
import com.ab.ads.bellalor.BellalorState;
import com.ab.ads.entity.WebIntentData;
import com.bellalor.commonlib.utils.StringUtils;

public class WebActivityLauncher {

    /**
     * Static, so a single listener is shared across all launches and holds whichever object was
     * set last.
     */
    public static ABAdLandingPageListener landingPageListener;

    public static void setLandingPageListener(ABAdLandingPageListener landingPageListener) {
        WebActivityLauncher.landingPageListener = landingPageListener;
    }

    /**
     * Both launch paths store the data under this one extra key.
     */
    private static final String dataExtraKey = StringDecryptor2.decrypt(new byte[]{}, "");

    private static void launchWebActivity(Context mContext, WebIntentData data) {
        if (StringUtils.isEmpty(data.GetLandingUrl())) {
            return;
        }
        Intent intent = new Intent(mContext, ABAdWebActivity.class);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, requires FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // For this putExtra overload to compile, WebIntentData must be Parcelable or Serializable.
        intent.putExtra(dataExtraKey, data);
        mContext.startActivity(intent);
    }


    private static void launchX5WebActivity(Context mContext, WebIntentData data) {
        if (StringUtils.isEmpty(data.GetLandingUrl())) {
            return;
        }
        Intent intent = new Intent(mContext, ABAdX5WebActivity.class);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(dataExtraKey, data);
        mContext.startActivity(intent);
    }

    public static void startLandingPage(Context context, WebIntentData data) {
        // The check runs on each call, so the choice follows the module handler's current state.
        if (BellalorState.getInstance().getModuleHandler().isHasQbSdk()) {
            launchX5WebActivity(context, data);
        } else {
            launchWebActivity(context, data);
        }
    }

}
