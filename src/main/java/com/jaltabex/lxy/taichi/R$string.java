/*
 * Holds one static int identifier, app_name, in a class that cannot be instantiated.
 */
package com.jaltabex.lxy.taichi;

public final class R$string {

    private R$string() {
    }

    public static int app_name = 0x7f13013a;
}
