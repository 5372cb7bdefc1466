/*
 * Final result of a load run, typed by ad kind and carrying an AdExtraVo.
 */
package com.ab.ads.abadinterface;

import com.ab.ads.entity.AdExtraVo;

import java.util.List;

/**
 * 加载流程结束时交给各广告类型加载器的结果
 */
public interface ABLogicReturnDataCallback<T> {

    void onLoadSuccess(List<T> ads, AdExtraVo adExtraVo);

    void onLoadFail(int code, String message, AdExtraVo adExtraVo);
}
