package com.meldevio.realstuffshop.utils;

/**
 * 外部存储工具，与 com.melnovex.utils.SdcardUtils 相同（getSDPATH() 以 "/" 结尾）
 */
public class SdcardUtils extends com.melnovex.utils.SdcardUtils {
}
