/*
 * Holds two menu resource IDs as static int fields, and no instances can be made.
 */
package com.jaltabex.lxy.mediakit;

public final class R$menu {
    public static int menu_file_detail = 2131689476;
    public static int menu_user_info_detail = 2131689484;

    private R$menu() {
    }
}
