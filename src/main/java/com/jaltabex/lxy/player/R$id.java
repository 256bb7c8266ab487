/*
 * Integer resource ids of the player and watermark views in this module.
 */
package com.jaltabex.lxy.player;

public final class R$id {
    public static int player = 2131364809;
    public static int watermark = 2131366318;

    private R$id() {
    }
}
