/*
 * Android view ID constants used to look up the badge, dot, new-marker, icon, title and separator
 * views inside the tab and cell layouts.
 */
package com.jaltabex.lxy.dynamictab;

public final class R$id {
    private R$id() {
    }

    public static int badgeTv = 2131362114;
    public static int contentLayout = 2131362707;
    public static int dotView = 2131362875;
    public static int icon_additonal = 2131363477;
    public static int icon_layout = 2131363481;
    public static int newIv = 2131364572;
    public static int rootView = 2131365075;
    public static int tabSep = 2131365453;
    public static int tab_icon = 2131365468;
    public static int tab_message = 2131365471;
    public static int tab_new = 2131365473;
    public static int tab_red = 2131365474;
    public static int tab_title = 2131365481;
}
