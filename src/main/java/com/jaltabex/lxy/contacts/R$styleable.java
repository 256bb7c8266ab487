/*
 * Pairs attribute-id arrays with index constants, so a caller can read StatusButton and
 * UserInfoCell attributes by position.
 */
package com.jaltabex.lxy.contacts;

public final class R$styleable {
    /**
     * Each index constant is a position in the array of the same prefix, not a resource id. For
     * example, StatusButton[StatusButton_icon] is StatusButton[2], which is 0x7f0402d0 and equals
     * R$attr.icon.
     */
    public static int StatusButton_btn_text=0;
    public static int StatusButton_btn_type=1;
    public static int StatusButton_icon=2;
    public static int UserInfoCell_title=0;
    /**
     * The arrays list attribute ids in ascending order, matching the index constants above.
     * UserInfoCell holds one id, 0x7f0406bc, so its only index, UserInfoCell_title, is 0.
     */
    public static int[] StatusButton={0x7f0400ac, 0x7f0400ad, 0x7f0402d0};
    public static int[] UserInfoCell={0x7f0406bc};

    private R$styleable() {}
}
