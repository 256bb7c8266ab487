package com.zennora.business.core.utils;

import java.util.UUID;

/**
 * Ids for requests and reports: 32 hex digits from a random UUID.
 */
public class IdGenerator {
    public static String generateId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String generate() {
        return generateId();
    }
}
