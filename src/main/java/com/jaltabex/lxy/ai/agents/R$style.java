/*
 * Holds theme and style ids as non-final static ints in a class that cannot be instantiated.
 */
package com.jaltabex.lxy.ai.agents;

public final class R$style {
    public static int AiAgentsBottomSheetDialog = 2132017158;
    public static int AiAgentsBottomSheetModal = 2132017159;
    public static int AiSquareToolbarTheme = 2132017160;
    /**
     * Style names mix PascalCase and snake_case; the PascalCase ones sort first and take the lower
     * values, 2132017158 to 2132017160.
     */
    public static int ai_agent_chatter_input_card = 2132018461;
    public static int ai_agent_prompt_sub_item_text = 2132018462;
    public static int ai_square_bottom_panel_card = 2132018463;
    public static int ai_square_tab_text = 2132018464;
    public static int ai_square_tab_text_selected = 2132018465;

    private R$style() {
    }
}
