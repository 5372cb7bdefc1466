/*
 * Initialization parameters for the SDK: the own platform's domain and app id, plus app ids and
 * names for other platforms. The Builder fills them in, and the SDK reads them through the
 * getters.
 */
package com.ab.ads.abadinterface.entity;

/**
 * SDK 初始化参数，由 Builder 创建
 */
public class ABAdInfo {

    private String abDomain;
    private String abAppId;
    /**
     * The Builder has no setter for this field or for bdAppId, inmobiAppId, the two controllers or
     * asyncInitQBS, so their getters return false or null.
     */
    private boolean useHttps;
    private String bdAppId;
    private String gdtAppId;
    private String ksAppId;
    private String inmobiAppId;
    private String ttAppId;
    private String ttAppName;
    /**
     * Typed as Object, so any controller object can be stored here.
     */
    private Object ttCustomController;
    private Object abCustomController;
    private boolean asyncInitQBS;

    private ABAdInfo() {
    }

    public String getAbDomain() {
        return abDomain;
    }

    public String getAbAppId() {
        return abAppId;
    }

    public boolean isUseHttps() {
        return useHttps;
    }

    public String getBdAppId() {
        return bdAppId;
    }

    public String getGdtAppId() {
        return gdtAppId;
    }

    public String getKsAppId() {
        return ksAppId;
    }

    public String getInmobiAppId() {
        return inmobiAppId;
    }

    public String getTtAppId() {
        return ttAppId;
    }

    public String getTtAppName() {
        return ttAppName;
    }

    public Object getTtCustomController() {
        return ttCustomController;
    }

    public Object getAbCustomController() {
        return abCustomController;
    }

    public boolean isAsyncInitQBS() {
        return asyncInitQBS;
    }

    public static class Builder {

        /**
         * Every setter writes into this one instance, and build returns it, so a setter called
         * after build still changes the returned ABAdInfo.
         */
        private final ABAdInfo info = new ABAdInfo();

        public Builder setAbDomain(String abDomain) {
            info.abDomain = abDomain;
            return this;
        }

        public Builder setAbAppId(String abAppId) {
            info.abAppId = abAppId;
            return this;
        }

        public Builder setGdtAppId(String gdtAppId) {
            info.gdtAppId = gdtAppId;
            return this;
        }

        public Builder setKsAppId(String ksAppId) {
            info.ksAppId = ksAppId;
            return this;
        }

        public Builder setTtAppId(String ttAppId) {
            info.ttAppId = ttAppId;
            return this;
        }

        public Builder setTtAppName(String ttAppName) {
            info.ttAppName = ttAppName;
            return this;
        }

        public ABAdInfo build() {
            return info;
        }
    }
}
