/*
 * Builds random ids from 62 letters and digits using one shared java.util.Random.
 */
package com.media.nextrtcsdk.common.Transaction;

import java.util.Random;

public class RandomStringGenerator {
    static final String str = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    static final Random rnd = new Random();

    /**
     * A null len fails on unboxing, and a negative one makes StringBuilder throw.
     */
    public static String randomString(Integer len) {
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            sb.append(str.charAt(rnd.nextInt(str.length())));
        }
        return sb.toString();
    }
}
