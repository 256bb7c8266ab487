/*
 * Holds the integer ID of the single menu resource listed here, for passing to menu inflation.
 */
package com.jaltabex.lxy.imkit;

public final class R$menu {
    public static int menu_group_chat_list = 2131689478;

    private R$menu() {
    }
}
