package com.ab.ads.abadinterface;

/**
 * 模块注册的数据上报器
 */
public interface ReportDataInterface {
}
