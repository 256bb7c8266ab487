/*
 * Holds string resource ids for text that code looks up at run time. The fields are public, static
 * and not final, so they cannot be switch case labels.
 */
package com.jaltabex.lxy.ai.agents;

public final class R$string {
    /**
     * The three publish-target strings, cancel, moment and stroll, take consecutive values
     * 2131951889 to 2131951891.
     */
    public static int agent_publish_target_cancel = 2131951889;
    public static int agent_publish_target_moment = 2131951890;
    public static int agent_publish_target_stroll = 2131951891;
    public static int confirm_upload = 2131952255;
    public static int input_fragment_grid_item_camera = 2131952669;
    public static int input_fragment_grid_item_tupian = 2131952677;
    public static int sample_image = 2131953878;
    public static int sample_status = 2131953879;
    public static int sample_title = 2131953880;
    public static int stop_task = 2131954184;
    public static int string_ai_agents = 2131954217;

    private R$string() {
    }
}
