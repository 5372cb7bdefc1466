/*
 * Implements ModuleHandler mostly by forwarding each call to one of two singletons,
 * AbAdConfigManager and ABAdSDKManager. The four need flags are kept twice: each setter writes
 * both a local field and the config manager, while the is-need getters read only the local field.
 * Version getters fill their fields lazily by scanning the adapter maker list that
 * registerAdapterMaker appends to. A version lookup therefore finds a maker only after that maker
 * is registered.
 */
package com.ab.ads.abadimpl;

import com.StringDecryptor;
import com.ab.ads.abadinterface.ABAdSDKManager;
import com.ab.ads.abadinterface.AbAdConfigManager;
import com.ab.ads.abadinterface.AdapterMakerInterface;
import com.ab.ads.abadinterface.ModuleHandler;
import com.ab.ads.abadinterface.ReportDataInterface;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABShareListener;
import com.ab.ads.abadinterface.listener.adlistener.ABSplashResoureListener;
import com.ab.ads.adapter.DefaultAdReportListener;
import com.ab.ads.adapter.ReportListener;
import com.ab.ads.platform.AdPlatform2;
import com.ab.ads.entity.ABAdCacheBean;
import com.ab.ads.entity.AdExtra;
import com.ab.ads.entity.PreInitBean;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.StringUtils;

import java.util.List;
import java.util.Map;

public class ModuleHandlerImpl implements ModuleHandler {

    /**
     * Local copies start false and change only through the matching setter, so the is-need getters
     * do not see values set directly on AbAdConfigManager.
     */
    private boolean needGDT;
    private boolean needTT;
    private boolean needBD;
    private boolean needKS;

    /**
     * Filled lazily by the get-version methods. Null or empty means not yet found, which makes the
     * next call scan the adapter maker list again.
     */
    private String gdtVersion;
    private String ttVersion;
    private String bdVersion;
    private String ksVersion;

    @Override
    public void registerReportHandler(ReportDataInterface handler) {
        // The list is shared through AbAdConfigManager. contains uses equals, so registering the
        // same handler twice leaves one entry.
        List<ReportDataInterface> list = AbAdConfigManager.getInstance().getModuleReportDataList();
        if (!list.contains(handler))
            list.add(handler);
    }

    @Override
    public void registerAdapterMaker(AdapterMakerInterface element) {
        // Same duplicate guard as registerReportHandler. This list is also the one the get-version
        // methods scan.
        List<AdapterMakerInterface> list = AbAdConfigManager.getInstance().getAdapterMakerInterfaceList();
        if (!list.contains(element)) {
            list.add(element);
        }
    }

    @Override
    public ReportListener getReportHelper() {
        // Each call builds a new DefaultAdReportListener rather than sharing one.
        return new DefaultAdReportListener();
    }

    @Override
    public void setIsNeedGDT(boolean need) {
        // Writing the local copy and the config manager together keeps them in step; the other
        // need setters with a field follow the same pattern.
        needGDT = need;
        AbAdConfigManager.getInstance().setNeedGDT(need);
    }

    @Override
    public void setIsNeedTT(boolean need) {
        needTT = need;
        AbAdConfigManager.getInstance().setNeedTT(need);
    }

    @Override
    public void setIsNeedBD(boolean need) {
        needBD = need;
        AbAdConfigManager.getInstance().setNeedBD(need);
    }

    @Override
    public void setIsNeedInMobi(boolean need) {
        // Unlike the other need setters, this one keeps no local field, so the value lives only in
        // AbAdConfigManager.
        AbAdConfigManager.getInstance().setNeedInMobi(need);
    }

    @Override
    public void setIsNeedKS(boolean need) {
        needKS = need;
        AbAdConfigManager.getInstance().setNeedKS(need);
    }

    @Override
    public Boolean useHttps() {
        return AbAdConfigManager.getInstance().getUseHttps();
    }

    @Override
    public boolean isNeedGDT() {
        return needGDT;
    }

    @Override
    public boolean isNeedTT() {
        return needTT;
    }

    @Override
    public boolean isNeedBD() {
        return needBD;
    }

    @Override
    public boolean isNeedKS() {
        // Logs the flag before returning it; the log does not affect the result.
        LogUtils.e(StringDecryptor.decrypt(new byte[]{}, "") + needKS, true);
        return needKS;
    }

    @Override
    public String getGDTVersion() {
        // Scans only while nothing is cached. The loop has no break, so when several makers report
        // GDT the last one wins: makers with versions a then b leave gdtVersion as b. If none
        // match, the field stays empty and the next call scans again.
        if (StringUtils.isEmpty(gdtVersion)) {
            List<AdapterMakerInterface> list = AbAdConfigManager.getInstance().getAdapterMakerInterfaceList();
            for (AdapterMakerInterface asd : list) {
                if (asd.getPlatform() == AdPlatform2.GDT) {
                    gdtVersion = asd.getVersion();
                }
            }
        }
        return gdtVersion;
    }

    @Override
    public String getTTVersion() {
        // Same last-match-wins scan as getGDTVersion, matching TT.
        if (StringUtils.isEmpty(ttVersion)) {
            List<AdapterMakerInterface> list = AbAdConfigManager.getInstance().getAdapterMakerInterfaceList();
            for (AdapterMakerInterface asd : list) {
                if (asd.getPlatform() == AdPlatform2.TT) {
                    ttVersion = asd.getVersion();
                }
            }
        }
        return ttVersion;
    }

    @Override
    public String getBDVersion() {
        if (StringUtils.isEmpty(bdVersion)) {
            List<AdapterMakerInterface> list = AbAdConfigManager.getInstance().getAdapterMakerInterfaceList();
            for (AdapterMakerInterface asd : list) {
                if (asd.getPlatform() == AdPlatform2.BD) {
                    bdVersion = asd.getVersion();
                }
            }
        }
        return bdVersion;
    }

    @Override
    public String getKSVersion() {
        // Logs the cached value before the lookup, so on the first call it logs the field while
        // still unset.
        LogUtils.e(StringDecryptor.decrypt(new byte[]{}, "") + ksVersion, true);
        if (StringUtils.isEmpty(ksVersion)) {
            List<AdapterMakerInterface> list = AbAdConfigManager.getInstance().getAdapterMakerInterfaceList();
            for (AdapterMakerInterface asd : list) {
                if (asd.getPlatform() == AdPlatform2.KS) {
                    ksVersion = asd.getVersion();
                }
            }
        }
        return ksVersion;
    }

    @Override
    public void removePlatform(AdPlatform platform) {
        // Removal happens only in AbAdConfigManager; the local need flags are not touched here.
        AbAdConfigManager.getInstance().removePlatform(platform);
    }

    @Override
    public String getTTName() {
        return AbAdConfigManager.getInstance().getTtAppName();
    }

    @Override
    public String getOAID() {
        // Identity and targeting values are read from ABAdSDKManager on every call with no caching
        // here.
        return ABAdSDKManager.getInstance().getOAID();
    }

    @Override
    public String getTestID() {
        return ABAdSDKManager.getInstance().getTestID();
    }

    @Override
    public int getYob() {
        return ABAdSDKManager.getInstance().getYob();
    }

    @Override
    public int getGender() {
        return ABAdSDKManager.getInstance().getGender();
    }

    @Override
    public List<String> getKeywords() {
        return ABAdSDKManager.getInstance().getKeywords();
    }

    @Override
    public String getMobileMD5() {
        return ABAdSDKManager.getInstance().getMobileMD5();
    }

    @Override
    public String getUserId() {
        return ABAdSDKManager.getInstance().getUserId();
    }

    @Override
    public boolean isHasQbSdk() {
        return AbAdConfigManager.getInstance().isHasQbSdk();
    }

    @Override
    public boolean isQBSInit() {
        return AbAdConfigManager.getInstance().isQBSInit();
    }

    @Override
    public ABSplashResoureListener getListener() {
        return ABAdSDKManager.getInstance().getListener();
    }

    @Override
    public ABShareListener getShareListener() {
        return ABAdSDKManager.getInstance().getShareListener();
    }

    @Override
    public String getUserAgent() {
        String string = AbAdConfigManager.getInstance().getUserAgent();
        // A missing user agent becomes the empty string, so this method never returns null.
        if (string == null) return "";
        return string;
    }

    @Override
    public void putCacheAd(String key, String adSource, ABAdCacheBean bean, AdExtra extra) {
        // Cache writes, deletes and reads all go to AbAdConfigManager by key; deleteCacheAd also
        // takes the ad source.
        AbAdConfigManager.getInstance().putCacheAd(key, adSource, bean, extra);
    }

    @Override
    public void deleteCacheAd(String key, String adSource) {
        AbAdConfigManager.getInstance().deleteCacheAd(key, adSource);
    }

    @Override
    public ABAdCacheBean getCacheBean(String key) {
        return AbAdConfigManager.getInstance().getCacheBean(key);
    }

    @Override
    public Map<String, Map<String, String>> getQRCodeMap() {
        return ABAdSDKManager.getInstance().getQRCodeMap();
    }

    @Override
    public PreInitBean getPreInitBean() {
        return AbAdConfigManager.getInstance().getPreInitBean();
    }

}
