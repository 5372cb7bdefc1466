/*
 * Plain constants with no stored code; if ordinal() serves as a platform number, inserting or
 * reordering constants changes those numbers.
 */
package com.ab.ads.abadinterface.enums;

/**
 * 广告平台。序号即平台编号：与 AdPlatform2.getPlatformType() 一致，kABPlatform 为 0
 */
public enum AdPlatform {
    kABPlatform,
    kGDTPlatform,
    kTTPlatform,
    kBDPlatform,
    kKSPlatform,
    kInMobiPlatform
}
