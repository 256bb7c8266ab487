/*
 * Names four int identifiers as public static fields of a class that cannot be instantiated.
 */
package com.jaltabex.lxy.stroll;

public final class R$dimen {
    public static int badge_size_large=2131165283;
    public static int badge_size_normal=2131165284;
    public static int badge_text_size=2131165285;
    public static int interactions_tab_indicator_width=2131165556;
    private R$dimen() {
    }
}
