/*
 * Holds three animation resource IDs as static int fields, and the private constructor blocks any
 * instances.
 */
package com.jaltabex.lxy.mediakit;

public final class R$anim {
    public static int activity_translate_out_alpha = 2130771983;
    public static int alpha_fade_in = 2130771986;
    public static int alpha_fade_out = 2130771987;

    private R$anim() {
    }
}
