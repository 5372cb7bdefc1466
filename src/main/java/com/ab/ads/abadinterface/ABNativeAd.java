/*
 * Self-rendered ad: its getters give the text, icon, images, audio and video URLs and the landing
 * and download links that the media lays out itself, and the media then registers its views for
 * clicks.
 */
package com.ab.ads.abadinterface;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.abadinterface.enums.AdCreativeType;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.ABAdNativeListener;

import java.util.List;
import java.util.Map;

/**
 * 原生（自渲染）广告，也用于音频广告
 */
public interface ABNativeAd extends BaseAttributeInterface {

    String getTitle();

    String getIconUrl();

    String getDesc();

    String getButtonText();

    String getAudioUrl();

    String getVideoUrl();

    List<Image> getImageList();

    AdInteractType getInteractType();

    AdCreativeType getCreativeType();

    /**
     * Builds the video view for an Activity using the given playback policy.
     */
    View getVideoView(Activity context, ABAdNativeVideoPolicy videoPolicy);

    String getPlacementId();

    String getLandingUrl();

    String getDownloadUrl();

    String getActId();

    String getLabel();

    String getAdName();

    /**
     * Binds the container and a map from ClickType to views so that clicks reach the listener;
     * adLogoView is passed along with them.
     */
    void registerViewForInteraction(ViewGroup container, Map<ClickType, View> clickViews, ABAdNativeListener listener, ViewGroup adLogoView);

    void destroyNativeAd();

    void resume();
}
