/*
 * Each call returns a fresh random UUID string, 36 characters with hyphens.
 */
package com.ab.ads.adapter;

import java.util.UUID;

/**
 * 生成联盟广告的唯一标识
 */
public class UnionIdGenerator {

    public static String generateId() {
        return UUID.randomUUID().toString();
    }
}
