/*
 * Holds static integer identifiers for animation resources; never instantiated.
 */
package com.jaltabex.lxy.mapkit;

public final class R$anim {
    public static int location_bottom_dialog_in = 0x7f010062;
    public static int location_bottom_dialog_out = 0x7f010063;

    private R$anim() {
    }
}
