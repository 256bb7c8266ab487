/*
 * Holds the ID of one menu resource, for inflating with MenuInflater.
 */
package com.jaltabex.lxy.main;

public final class R$menu {
    public static int menu_main_tabs_new = 2131689480;

    private R$menu() {
    }
}
