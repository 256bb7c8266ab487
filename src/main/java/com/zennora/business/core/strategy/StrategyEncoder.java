package com.zennora.business.core.strategy;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes request text for the ad servers as URL-safe Base64 of its UTF-8 bytes.
 */
public class StrategyEncoder {
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
    }
}
