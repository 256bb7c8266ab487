/*
 * Holds two animation resource ids as public, non-final static ints in a class that cannot be
 * instantiated.
 */
package com.jaltabex.lxy.ai.agents;

public final class R$anim {
    public static int slide_top_in = 2130772104;
    public static int slide_top_out = 2130772105;

    private R$anim() {
    }
}
