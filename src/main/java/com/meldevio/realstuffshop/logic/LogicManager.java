/*
 * Keeps one shared logic instance per logic class in a static map, filled by registerLogic and
 * read by getLogic. An instance must be registered before it is looked up, or the lookup yields
 * null.
 */
package com.meldevio.realstuffshop.logic;

import com.meldevio.realstuffshop.logic.base.BaseLogic;
import com.meldevio.realstuffshop.logic.base.ILogic;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 *     desc   : get Logic data
 * </pre>
 */
public class LogicManager {

    /**
     * Static, so every caller in the process sees the same registrations.
     */
    private static Map<Class<? extends BaseLogic>, ILogic> mLogicCacheMap = new HashMap<>();

    private LogicManager() {
    }

    public static void registerLogic(Class<? extends BaseLogic> key, ILogic iLogic) {
        mLogicCacheMap.put(key, iLogic);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getLogic(Class<? extends BaseLogic> key) {
        // The cast is unchecked: getLogic(MobileLogic.class) assigned to a MobileLogic works, but
        // assigning it to another type fails with ClassCastException at the call site.
        T logic = (T) mLogicCacheMap.get(key);
        return logic;
    }


}
