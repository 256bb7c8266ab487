/*
 * Pairs each attribute-id array with index constants. For example, GradientBorderButton_stroke_dp
 * = 1 picks 2130970110, the value of R$attr.stroke_dp, so an array's order and its indexes must
 * change together.
 */
package com.jaltabex.lxy.ai.agents;

public final class R$styleable {
    public static int[] GradientBorderButton = {2130969842, 2130970110};
    public static int GradientBorderButton_radius_dp = 0;
    public static int GradientBorderButton_stroke_dp = 1;
    public static int[] SelectPicAspectView = {2130968583};
    public static int SelectPicAspectView_PicAspect = 0;

    private R$styleable() {
    }
}
