/*
 * Maps sixteen color names to int identifiers through public static fields; a caller reads a field
 * to get the number bound to that name.
 */
package com.jaltabex.lxy.stroll;

public final class R$color {
    /**
     * Fields here are static but not final, so their values are not compile-time constants. They
     * cannot be used as switch case labels, and an assignment anywhere changes what every later
     * reader sees.
     */
    public static int interactions_tab_indicator=2131099797;
    public static int interactions_tab_text_selected=2131099798;
    public static int interactions_tab_text_unselected=2131099799;
    public static int stroll_comment_content_text=2131100780;
    public static int stroll_comment_input_hint=2131100781;
    public static int stroll_comment_input_panel_bg=2131100782;
    public static int stroll_comment_meta_text=2131100783;
    public static int stroll_comment_reply_prefix_color=2131100784;
    public static int stroll_comment_send_disabled=2131100785;
    public static int stroll_comment_send_enabled=2131100786;
    public static int stroll_comment_send_text=2131100787;
    public static int stroll_publish_card_progress_background=2131100788;
    public static int stroll_publish_progress_blue=2131100789;
    public static int stroll_switch_track_selector=2131100790;
    public static int stroll_tab_text_selected=2131100791;
    public static int stroll_tab_text_unselected=2131100792;
    /**
     * Private and empty, so the class cannot be instantiated from outside.
     */
    private R$color() {
    }
}
