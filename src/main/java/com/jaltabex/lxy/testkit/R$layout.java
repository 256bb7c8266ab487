/*
 * Three static int identifiers whose values increase in the same order as their names; the class
 * cannot be instantiated.
 */
package com.jaltabex.lxy.testkit;

public final class R$layout {

    private R$layout() {
    }

    public static int activity_back_portal = 0x7f0d0024;

    public static int activity_test = 0x7f0d009a;

    public static int layout_mmkv_test = 0x7f0d02cf;

}
