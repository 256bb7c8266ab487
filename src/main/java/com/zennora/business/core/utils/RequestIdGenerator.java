package com.zennora.business.core.utils;

/**
 * The original request id a manager stamps on each load.
 */
public class RequestIdGenerator {
    public static String generate() {
        return IdGenerator.generateId();
    }
}
