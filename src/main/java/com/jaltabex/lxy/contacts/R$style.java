/*
 * Holds integer ids of style resources, for use wherever a style or theme id is expected.
 * Uppercase letters sort below lowercase, so the mixed-case names take the lower values starting
 * at 0x7f14018a. The snake_case names follow from 0x7f140529.
 */
package com.jaltabex.lxy.contacts;

public final class R$style {
    public static int GiftPanelBottomSheetDialog=0x7f14018a;
    public static int GiftPanelBottomSheetModal=0x7f14018b;
    public static int GroupPhotoBottomSheetDialog=0x7f14018c;
    public static int TransparentToolbarTheme=0x7f140394;
    public static int btn_complete_gender_female=0x7f140529;
    public static int btn_complete_gender_male=0x7f14052a;
    public static int feedback_radiobutton_text=0x7f14053c;
    public static int style_reward_tab_text=0x7f140570;
    public static int style_reward_tab_text_selected=0x7f140571;
    public static int text_ai_user_detail_subtitle=0x7f140576;
    public static int text_ai_user_detail_title=0x7f140577;

    private R$style() {}
}
