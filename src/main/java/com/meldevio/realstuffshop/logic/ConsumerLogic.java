/*
 * Sends a keep-alive request through the consumer API and delivers the server's reply to a
 * caller-supplied observer. The API proxy is created once in the constructor and reused by every
 * pulsation call.
 */
package com.meldevio.realstuffshop.logic;

import android.content.Context;

import com.meldevio.realstuffshop.logic.base.BaseLogic;
import com.meldevio.realstuffshop.net.api.base.CommonResponseBean;
import com.meldevio.realstuffshop.net.api.consumer.ConsumerAPI;
import com.meldevio.realstuffshop.net.http.observer.CommonObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 *     desc   : 测试逻辑层
 * </pre>
 */

public class ConsumerLogic extends BaseLogic {


    private ConsumerAPI mConsumerAPI;


    public ConsumerLogic(Context context) {
        super(context);
        // mAPIGenerator comes from BaseLogic and is used only after super(context) has returned.
        mConsumerAPI = mAPIGenerator.getAPI(ConsumerAPI.class);
    }


    /**
     * 心跳
     *
     * @param observer
     */
    public void pulsation(CommonObserver<CommonResponseBean<Object>> observer) {
        // The only parameter is the version, so each heartbeat is identical apart from timing.
        Map<String, Object> map = new HashMap<>();
        map.put("version", "1.1");
        // The reply reaches the caller only through the observer; pulsation itself returns
        // nothing.
        subscribe(mConsumerAPI.report(map), observer);
    }
}
