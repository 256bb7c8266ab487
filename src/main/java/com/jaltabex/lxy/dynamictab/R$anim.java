/*
 * Android resource IDs for the enter and exit animations of the cell guide pop.
 */
package com.jaltabex.lxy.dynamictab;

public final class R$anim {
    private R$anim() {
    }

    public static int cell_guide_pop_enter = 2130772010;
    public static int cell_guide_pop_exit = 2130772011;
}
