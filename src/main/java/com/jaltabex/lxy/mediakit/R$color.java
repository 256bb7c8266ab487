/*
 * Holds the resource IDs of four colors as static int fields, and the private constructor allows
 * no instances.
 */
package com.jaltabex.lxy.mediakit;

public final class R$color {
    public static int soft_blue = 2131100774;
    public static int soft_green = 2131100775;
    public static int soft_red = 2131100776;
    public static int soft_yellow = 2131100777;

    private R$color() {
    }
}
