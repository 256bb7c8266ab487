/*
 * Holds the integer IDs of two mipmap image resources, in a class that cannot be instantiated.
 */
package com.jaltabex.lxy.imkit;

public final class R$mipmap {
    public static int keyboard_back_img = 2131755008;
    public static int keyboard_delete_img = 2131755009;

    private R$mipmap() {
    }
}
