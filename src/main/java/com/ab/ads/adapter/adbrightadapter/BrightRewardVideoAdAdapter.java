/*
 * Adapts an ABAdNative reward video to ABRewardVideoAd. setInteractionListener passes the
 * listener, reward info, native unit, slot and extra to ABRewardAdVideoActivity.prepare.
 * showRewardVideoAd then starts that activity with the wrapped ad in the intent, so prepare should
 * run first. Only the first show call opens the activity; later calls log an error. Any show call
 * makes isAdValid return false from then on.
 */
package com.ab.ads.adapter.adbrightadapter;

import android.app.Activity;
import android.content.Intent;

import com.ab.ads.abadinterface.ABRewardVideoAd;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABRewardInfo;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABRewardVideoInteractionListener;
import com.ab.ads.abnativead.ABAdNative;
import com.ab.ads.abnativead.ABRewardAdVideoActivity;
import com.ab.ads.entity.ABAdDataInfo;
import com.ab.ads.entity.AdExtra;
import com.bellalor.commonlib.utils.LogUtils;
import com.ab.ads.adapter.UnionReqDispatcher;
import com.ab.ads.bellalor.BellalorState;
import com.ab.ads.platform.AdPlatform2;
import com.StringDecryptor2;

/**
 * 激励视频广告适配器
 */
public class BrightRewardVideoAdAdapter extends UnionReqDispatcher implements ABRewardVideoAd {

    private Activity activity;
    /**
     * Set after the first launch and used to refuse any later launch.
     */
    private boolean shown = false;
    /**
     * Set by every show call, even one that is refused, and read only by isAdValid.
     */
    private boolean played = false;
    private ABAdNative nativeAd;
    private ABAdDataInfo dataInfo;
    private ABRewardInfo rewardInfo;
    private ABRewardVideoInteractionListener interactionListener;
    private AdExtra extra;
    private ABAdSlot slot;

    /**
     * Tag used when logging a repeated show.
     */
    private static String logTag = StringDecryptor2.decrypt(new byte[]{}, "");

    /**
     * Unlike the other adapters, no report state is built or attached to extra here.
     */
    public BrightRewardVideoAdAdapter(ABAdNative adNative, Activity activity, ABRewardInfo rewardInfo, ABAdSlot slot, AdExtra extra) {
        this.nativeAd = adNative;
        this.dataInfo = nativeAd.getABAdDataInfo();
        this.activity = activity;
        this.rewardInfo = rewardInfo;
        this.slot = slot;
        this.extra = extra;
    }

    @Override
    public void setInteractionListener(ABRewardVideoInteractionListener listener) {
        interactionListener = listener;
        ABRewardAdVideoActivity.prepare(listener, rewardInfo, nativeAd.getAbAdNativeUnit(), slot, extra);
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kABPlatform;
    }

    @Override
    public String unionPlacementId() {
        return dataInfo.getPlacementId();
    }

    @Override
    public void showRewardVideoAd() {
        // Set before the shown check, so even a refused repeat call keeps the ad invalid.
        played = true;
        if (!shown) {
            Intent intent = new Intent(activity, ABRewardAdVideoActivity.class);
            // The wrapped ad itself is handed to the activity as an intent extra.
            intent.putExtra(StringDecryptor2.decrypt(new byte[]{}, ""), nativeAd);
            activity.startActivity(intent);
            shown = true;
        } else {
            LogUtils.e(logTag, StringDecryptor2.decrypt(new byte[]{}, ""), false);
        }
        // Dispatched on every call, including repeats that open nothing.
        dispatchUnionReq(BellalorState.getInstance().getReportHelper(),
                extra.getABAdReqLinkData().copyBaseData(),
                AdPlatform2.BELLALOR.getPlatformType(), unionPlacementId(),
                slot.getAbPlatformId());
    }

    @Override
    public boolean hasShown() {
        return shown;
    }

    @Override
    public boolean isAdValid() {
        if (played)
            return false;
        if (dataInfo == null)
            return false;
        // A missing expiry counts as invalid rather than never expiring.
        Long expiredTime = dataInfo.getExpiry_time();
        if (expiredTime == null)
            return false;
        // Example: with expiry 5000 and current time 4000, the result is true; at 5000 or later it
        // is false.
        return System.currentTimeMillis() < expiredTime;
    }

    @Override
    public ABRewardInfo getRewardInfo() {
        return rewardInfo;
    }

    @Override
    public String getCreativeUid() {
        // Reads through nativeAd again instead of the cached dataInfo.
        return nativeAd.getABAdDataInfo().getCreative_uid();
    }
}
