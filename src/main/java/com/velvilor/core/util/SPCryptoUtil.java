package com.velvilor.core.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class SPCryptoUtil {
    /**
     * Lowercase hex digest of the UTF-8 bytes of text with algorithm (e.g. "MD5"); null when the
     * algorithm is unknown.
     */
    public static String hash(String text, String algorithm) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
