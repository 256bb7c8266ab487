/*
 * Builds random strings whose characters are drawn independently and uniformly from 62 digits and
 * ASCII letters using java.util.Random.
 */
package com.media.nextrtcsdk.common;

import java.util.Random;

/**
 * 随机数的工具
 *
 */
public class RandomString {

    final String str = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    final Random rnd = new Random();

    public RandomString() {

    }

    public String randomString(Integer length) {
        // Grab a random numbers from the string
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // A length of 0 returns an empty string.
            sb.append(str.charAt(rnd.nextInt(str.length())));
        }

        return sb.toString();
    }
}
