package com.meldevio.realstuffshop.app.config;

/**
 * <pre>
 *     desc   : response reponseCode 常量配置
 * </pre>
 */
public class ResponseCodeConfig {


    /**
     * 网络请求成功
     */
    public static final int CODE_SUSS = 200;
}
