/*
 * Holds resource IDs of four menu files; MenuInflater.inflate turns one into menu items.
 */
package com.jaltabex.lxy.moments;

public final class R$menu {
    public static int menu_friends_moment = 2131689477;
    public static int menu_personal_album = 2131689481;
    public static int menu_unread_message = 2131689482;
    public static int menu_user_album = 2131689483;

    private R$menu() {
    }
}
