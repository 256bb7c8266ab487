/*
 * Groups attribute IDs for a custom view's XML attributes.
 */
package com.jaltabex.lxy.main;

public final class R$styleable {
    /**
     * Index into MineInfoCell, whose only entry equals R$attr.title. Pass it to TypedArray getters
     * after obtainStyledAttributes with that array.
     */
    public static int MineInfoCell_title = 0;
    public static int[] MineInfoCell = {2130970300};

    private R$styleable() {
    }
}
