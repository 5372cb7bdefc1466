/*
 * Video playback settings kept in mutable public fields with defaults: progress view and cover
 * image on; user control, mute and replay off; autoplay on Wifi.
 */
package com.ab.ads.abadinterface.configs;

import java.io.Serializable;

/**
 * 原生视频播放策略
 */
public class ABAdNativeVideoPolicy implements Serializable {

    public enum AutoPlayPolicy {
        Wifi,
        Never,
        Always
    }

    public boolean userControlEnable = false;
    public boolean progressViewEnable = true;
    public boolean videoMuted = false;
    public boolean autoReplay = false;
    public boolean coverImageEnable = true;
    public AutoPlayPolicy autoPlayPolicy = AutoPlayPolicy.Wifi;
}
