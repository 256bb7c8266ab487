/*
 * Maps each RollingTextView attribute to its position in the RollingTextView identifier array, so
 * styled-attribute values can be read by index.
 */
package com.yy.mobile.rollingtextview;

public final class R$styleable {
    private R$styleable() {
    }

    /**
     * Each constant is an index into the RollingTextView array, not an attribute id; for example,
     * textAppearance is slot 0.
     */
    public static int RollingTextView_android_gravity = 4;
    public static int RollingTextView_android_shadowColor = 6;
    public static int RollingTextView_android_shadowDx = 7;
    public static int RollingTextView_android_shadowDy = 8;
    public static int RollingTextView_android_shadowRadius = 9;
    public static int RollingTextView_android_text = 5;
    public static int RollingTextView_android_textAppearance = 0;

    public static int RollingTextView_android_textColor = 3;

    public static int RollingTextView_android_textSize = 1;

    public static int RollingTextView_android_textStyle = 2;

    /**
     * Slot 10 is the array's last entry and holds the same value as R$attr.duration.
     */
    public static int RollingTextView_duration = 10;
    /**
     * Reordering these entries would make every index constant above point at the wrong attribute.
     */
    public static int[] RollingTextView = {16842804, 16842901, 16842903, 16842904, 16842927, 16843087, 16843105, 16843106, 16843107, 16843108, 2130969114};
}
