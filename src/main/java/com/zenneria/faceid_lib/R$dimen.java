/*
 * Integer IDs of dimension resources, resolved to pixel sizes through Android's Resources.
 */
package com.zenneria.faceid_lib;

public final class R$dimen {
    public static int activity_horizontal_margin = 2131165278;
    public static int activity_vertical_margin = 2131165279;
    public static int title_hight = 2131166472;

    private R$dimen() {
    }
}
