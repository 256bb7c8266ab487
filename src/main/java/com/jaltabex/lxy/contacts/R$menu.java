/*
 * Holds integer ids of three menu resources, all with the 0x7f0f prefix.
 */
package com.jaltabex.lxy.contacts;

public final class R$menu {
    public static int menu_contact=0x7f0f0002;
    public static int menu_dress_up=0x7f0f0003;
    public static int menu_user_info_detail=0x7f0f000c;

    private R$menu() {}
}
