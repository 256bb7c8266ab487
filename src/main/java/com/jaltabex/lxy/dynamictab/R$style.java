/*
 * Android style resource ID applied to the cell guide pop animation.
 */
package com.jaltabex.lxy.dynamictab;

public final class R$style {
    private R$style() {
    }

    public static int AnimationCellGuidePop = 2132017176;
}
