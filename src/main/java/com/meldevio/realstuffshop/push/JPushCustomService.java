package com.meldevio.realstuffshop.push;

import cn.jpush.android.service.JCommonService;

/**
 * 自定义推送服务
 */
public class JPushCustomService extends JCommonService {
}
