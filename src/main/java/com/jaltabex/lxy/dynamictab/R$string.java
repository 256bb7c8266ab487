/*
 * Android string resource IDs for the main tab labels, including a separate explore_ai label, plus
 * an ellipsis string used for notification text.
 */
package com.jaltabex.lxy.dynamictab;

public final class R$string {
    private R$string() {
    }

    public static int main_tab_butler = 2131952925;
    public static int main_tab_contacts = 2131952926;
    public static int main_tab_explore = 2131952927;
    public static int main_tab_explore_ai = 2131952928;
    public static int main_tab_mine = 2131952929;
    public static int main_tab_msg = 2131952930;
    public static int main_tab_stroll = 2131952931;
    public static int notification_ellipsis = 2131953360;
}
