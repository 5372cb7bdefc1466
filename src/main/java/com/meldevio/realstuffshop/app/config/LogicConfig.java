/*
 * Builds the single shared logic objects at startup and registers each one with LogicManager under
 * its own class.
 */
package com.meldevio.realstuffshop.app.config;

import android.content.Context;

import com.meldevio.realstuffshop.logic.ConsumerLogic;
import com.meldevio.realstuffshop.logic.LogicManager;
import com.meldevio.realstuffshop.logic.MobileLogic;

public class LogicConfig {

    /**
     * 初始化实例
     *
     * @param context
     */
    public static void init(Context context) {
        // init must run before any LogicManager.getLogic call, or that call returns null; running
        // it again replaces both instances with new ones.
        LogicManager.registerLogic(ConsumerLogic.class, new ConsumerLogic(context));
        LogicManager.registerLogic(MobileLogic.class, new MobileLogic(context));
    }

}
