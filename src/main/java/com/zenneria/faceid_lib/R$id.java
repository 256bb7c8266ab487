/*
 * Integer IDs of views declared in layouts, used with findViewById to reach those views at run
 * time. Because the fields are not final, they are read from this class at run time rather than
 * inlined, and they cannot serve as switch case labels.
 */
package com.zenneria.faceid_lib;

public final class R$id {
    public static int activity_loading_rootRel = 2131361931;
    public static int activity_main_bottomTitle = 2131361932;
    public static int detection_step_image = 2131362824;
    public static int detection_step_linear = 2131362825;
    public static int detection_step_name = 2131362826;
    public static int detection_step_timeoutRel = 2131362827;
    public static int detection_step_timeout_garden = 2131362828;
    public static int detection_step_timeout_progressBar = 2131362829;
    public static int liveness_layout_bottom_tips_head = 2131364019;
    public static int liveness_layout_facemask = 2131364020;
    public static int liveness_layout_first_layout = 2131364021;
    public static int liveness_layout_head_mask = 2131364022;
    public static int liveness_layout_progressbar = 2131364023;
    public static int liveness_layout_promptText = 2131364024;
    public static int liveness_layout_rootRel = 2131364025;
    public static int liveness_layout_second_layout = 2131364026;
    public static int liveness_layout_textureview = 2131364027;
    public static int main_pos_layout = 2131364180;

    /**
     * The private constructor stops instances, so the class only carries its static IDs.
     */
    private R$id() {
    }
}
