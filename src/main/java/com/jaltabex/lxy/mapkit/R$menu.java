/*
 * Holds the static integer identifier for one menu resource; never instantiated.
 */
package com.jaltabex.lxy.mapkit;

public final class R$menu {
    public static int menu_location_activity = 0x7f0f0007;

    private R$menu() {
    }
}
