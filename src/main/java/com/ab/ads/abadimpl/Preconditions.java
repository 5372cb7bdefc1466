/*
 * Static argument checks that throw an unchecked RuntimeException when a value is null, empty or
 * out of range, and return quietly otherwise. Each failure branch builds its own message.
 */
package com.ab.ads.abadimpl;

import android.content.Context;

import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABFactoryPlatformInterface;
import com.ab.ads.abadinterface.ABLogicReturnDataCallback;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.platform.AdPlatform2;

import java.util.Deque;
import java.util.Map;

public class Preconditions {

    public static void checkNonNegative(int value) {
        // Zero passes; only negative values throw.
        if (value < 0) {
            throw new RuntimeException(com.StringDecryptor.decrypt(new byte[]{}, ""));
        }
    }

    public static void checkContext(Context context) {
        if (context == null) {
            throw new RuntimeException(com.StringDecryptor.decrypt(new byte[]{}, ""));
        }
    }

    public static void checkCallback(ABLogicReturnDataCallback callback) {
        if (callback == null) {
            throw new RuntimeException(com.StringDecryptor.decrypt(new byte[]{}, ""));
        }
    }

    public static void checkPlatformMap(Map<AdPlatform, String> map) {
        // Only null is rejected; an empty map passes.
        if (map == null) {
            throw new RuntimeException(com.StringDecryptor.decrypt(new byte[]{}, ""));
        }
    }

    public static void checkSlot(ABAdSlot slot) {
        if (slot == null) {
            throw new RuntimeException(com.StringDecryptor.decrypt(new byte[]{}, ""));
        }
    }

    // Fails only when the condition is false and no message is given
    public static void checkCondition(boolean condition, String errorMessage) {
        // Example: checkCondition(false, "x") returns without throwing, and checkCondition(true,
        // null) also passes.
        if (!condition && errorMessage == null) {
            throw new RuntimeException(com.StringDecryptor.decrypt(new byte[]{}, ""));
        }
    }

    public static void checkFactoryQueue(Deque<ABAdInternalFactory> queue) {
        // Null and empty deques are rejected by separate branches; a deque holding at least one
        // factory passes.
        if (queue == null) {
            throw new RuntimeException(com.StringDecryptor.decrypt(new byte[]{}, ""));
        } else if (queue.size() == 0) {
            throw new RuntimeException(com.StringDecryptor.decrypt(new byte[]{}, ""));
        }
    }

    public static void checkFactory(ABAdInternalFactory factory) {
        // Checks run in order: non-null, then implements ABFactoryPlatformInterface, then
        // getPlatform equals one specific AdPlatform2 constant. The cast below relies on the
        // instanceof test having passed.
        if (factory == null) {
            throw new RuntimeException(com.StringDecryptor.decrypt(new byte[]{}, ""));
        } else if (!(factory instanceof ABFactoryPlatformInterface)) {
            throw new RuntimeException(com.StringDecryptor.decrypt(new byte[]{}, ""));
        } else {
            ABFactoryPlatformInterface factoryPlatformInterface = (ABFactoryPlatformInterface) factory;
            // Any other platform, including a null returned by getPlatform, is rejected.
            if (factoryPlatformInterface.getPlatform() != AdPlatform2.BELLALOR) {
                throw new RuntimeException(com.StringDecryptor.decrypt(new byte[]{}, ""));
            }
        }
    }
}
