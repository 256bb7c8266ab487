package com.zennora.openapi.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Md5Util {
    /**
     * Lower-case hex MD5 of the UTF-8 text; "" for null or on failure.
     */
    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
