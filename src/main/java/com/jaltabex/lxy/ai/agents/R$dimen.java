/*
 * Holds a single dimension resource id in a final class that cannot be instantiated.
 */
package com.jaltabex.lxy.ai.agents;

public final class R$dimen {
    public static int add_panel_item_height = 2131165281;

    private R$dimen() {
    }
}
