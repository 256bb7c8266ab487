/*
 * Holds three attribute ids, and R$styleable's arrays repeat these same values by position:
 * radius_dp and stroke_dp form GradientBorderButton, and PicAspect forms SelectPicAspectView.
 */
package com.jaltabex.lxy.ai.agents;

public final class R$attr {
    public static int PicAspect = 2130968583;
    public static int radius_dp = 2130969842;
    public static int stroke_dp = 2130970110;

    private R$attr() {
    }
}
