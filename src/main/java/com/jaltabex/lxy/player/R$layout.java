/*
 * Integer resource ids of the two player layouts used by the bindings.
 */
package com.jaltabex.lxy.player;

public final class R$layout {
    public static int layout_custom_player_view = 2131558947;
    public static int layout_fragment_player = 2131559020;

    private R$layout() {
    }
}
