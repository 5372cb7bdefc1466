package com.ab.ads.abadinterface;

import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABShareListener;
import com.ab.ads.abadinterface.listener.adlistener.ABSplashResoureListener;
import com.ab.ads.adapter.ReportListener;
import com.ab.ads.entity.ABAdCacheBean;
import com.ab.ads.entity.AdExtra;
import com.ab.ads.entity.PreInitBean;

import java.util.List;
import java.util.Map;

public interface ModuleHandler {

    /**
     * 是否使用https
     */
    Boolean useHttps();

    /**
     * 移除相关平台
     */
    void removePlatform(AdPlatform adPlatform);

    /**
     * 缓存广告对象
     * @param adType 广告类型
     * @param adId 广告id
     * @param adCacheBean 被缓存对象
     * @param adExtra 广告信息对象
     */
    void putCacheAd(String adType, String adId, ABAdCacheBean adCacheBean, AdExtra adExtra);

    /**
     * 删除被缓存的广告对象
     * @param adType 广告类型
     * @param adId 广告id
     */
    void deleteCacheAd(String adType, String adId);

    /**
     * 获取可用的缓存广告对象
     * @param adType 广告类型
     */
    ABAdCacheBean getCacheBean(String adType);

    /**
     * 获取分享监听
     */
    ABShareListener getShareListener();

    /**
     * 注册的监听类对象
     */
    ABSplashResoureListener getListener();

    /**
     * 获取预初始化设置
     */
    PreInitBean getPreInitBean();

    /**
     * 获取是否引入qbsdk
     */
    boolean isHasQbSdk();

    String getGDTVersion();

    /**
     * 获取QbSdk是否初始化完成
     */
    boolean isQBSInit();

    String getTTVersion();

    String getTTName();

    String getBDVersion();

    String getKSVersion();

    /**
     * 获取广告上报helper
     */
    ReportListener getReportHelper();

    /**
     * 获取测试id
     */
    String getTestID();

    String getUserAgent();

    /**
     * 注册上报器
     *
     * @param reportDataInterface 上报器
     */
    void registerReportHandler(ReportDataInterface reportDataInterface);

    /**
     * 注册修改器
     *
     * @param adapterMakerInterface 修改器
     */
    void registerAdapterMaker(AdapterMakerInterface adapterMakerInterface);


    int getYob();  //获取用户出生年份

    /**
     * 获取用户id
     *
     * @return 返回数据
     */
    String getUserId();

    int getGender();

    /**
     * 获取二维码参数
     */
    Map<String, Map<String, String>> getQRCodeMap();

    /**
     * 获取设备标识MD5
     */
    String getMobileMD5();

    String getOAID();

    /**
     * 获取广告关键字
     *
     * @return 返回数据
     */
    List<String> getKeywords();

    /**
     * 获取是否采用腾讯广告
     */
    boolean isNeedGDT();


    /**
     * 设置是否采用腾讯广告
     */
    void setIsNeedGDT(boolean value);

    /**
     * 获取是否采用头条广告
     */
    boolean isNeedTT();

    /**
     * 设置是否采用头条广告
     */
    void setIsNeedTT(boolean value);

    /**
     * 获取是否采用百度广告
     */
    boolean isNeedBD();

    /**
     * 设置是否采用百度广告
     */
    void setIsNeedBD(boolean value);

    /**
     * 获取是否采用快手广告
     */
    boolean isNeedKS();

    /**
     * 设置是否采用快手广告
     */
    void setIsNeedKS(boolean value);

    /**
     * 设置是否采用英米广告
     */
    void setIsNeedInMobi(boolean value);
}
