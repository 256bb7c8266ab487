/*
 * Holds three raw resource ids with consecutive values 2131886080 to 2131886082.
 */
package com.jaltabex.lxy.ai.agents;

public final class R$raw {
    public static int agent_artwork_item_like = 2131886080;
    public static int agent_detail_desc_like = 2131886081;
    public static int agent_detail_like = 2131886082;

    private R$raw() {
    }
}
