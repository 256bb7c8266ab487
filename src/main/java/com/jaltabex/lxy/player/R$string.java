/*
 * Integer ids of two string resources; the static fields are not final.
 */
package com.jaltabex.lxy.player;

public final class R$string {
    public static int inline_player_container_tag = 2131952667;
    public static int inline_player_poster_tag = 2131952668;

    private R$string() {
    }
}
