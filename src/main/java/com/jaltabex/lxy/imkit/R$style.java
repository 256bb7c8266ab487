/*
 * Lists the integer IDs of style and theme resources, for any Android call that takes a style ID,
 * such as setTheme or the style argument of a view or dialog constructor. As in the sibling
 * resource classes, the fields are static but not final, and the class cannot be instantiated.
 */
package com.jaltabex.lxy.imkit;

public final class R$style {
    /**
     * Values rise with name order, capitalised names first. ChatListProgressIndicator is
     * 2132017479, and the first lowercase name, btn_white_bg, jumps to 2132018476. Treat IDs as
     * identity only and never compare them by range.
     */
    public static int ChatListProgressIndicator = 2132017479;
    public static int ChatListStatusIndicator = 2132017480;
    public static int CustomPayToolbarNavigationButtonStyle = 2132017486;
    public static int CustomRedToolbarNavigationButtonStyle = 2132017487;
    public static int MySmallProgressBar = 2132017591;
    public static int PayToolbarTheme = 2132017598;
    public static int RedActionButtonStyle = 2132017622;
    public static int RedToolbarNewTheme = 2132017623;
    public static int ServiceAccountBottomDialog = 2132017644;
    public static int ServiceAccountBottomSheet = 2132017645;
    public static int btn_white_bg = 2132018476;
    public static int custom_dialog = 2132018482;
    public static int message_multi_choice_left = 2132018494;
    public static int message_multi_choice_right = 2132018495;
    public static int redPacketDialogAnim = 2132018531;
    public static int text_chat_notification = 2132018552;
    public static int text_chat_time = 2132018553;
    public static int text_net_unavailable = 2132018558;
    public static int wifipay_dialog_bottom_text = 2132018635;
    public static int wifipay_width_match_height_wrap = 2132018713;
    public static int wifipay_width_wrap_height_wrap = 2132018715;

    private R$style() {
    }
}
