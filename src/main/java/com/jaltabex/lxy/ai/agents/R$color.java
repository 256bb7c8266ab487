/*
 * Holds color resource ids that code reads as plain ints. The fields are not final, so they are
 * not constant expressions and cannot serve as switch case labels.
 */
package com.jaltabex.lxy.ai.agents;

public final class R$color {
    public static int color_ai_find_friend_divider = 2131099716;
    public static int color_ai_find_friend_primary_text = 2131099717;
    public static int color_ai_find_friend_tag_blue = 2131099718;
    public static int color_ai_find_friend_tag_pink = 2131099719;
    public static int color_ai_find_friend_tag_purple = 2131099720;
    /**
     * Ids here are not consecutive: 2131099720 is followed by 2131099722, so no color id should be
     * computed from its neighbour.
     */
    public static int color_grey_999999 = 2131099722;
    public static int selector_digital_avatar_manage_delete_text = 2131100766;
    public static int text_color_ai_agent_sub_item = 2131100802;
    public static int text_color_ai_agent_tab = 2131100803;

    private R$color() {
    }
}
