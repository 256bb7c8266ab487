/*
 * Groups the custom view attributes by view. Each int[] field lists the attribute IDs of one view
 * in ascending order, and each int field prefixed with that view's name is an index into the
 * array. Passing such an array to Android's obtainStyledAttributes yields a TypedArray in the same
 * order, so the index constants pick values out of it. Most array entries equal values in R$attr.
 */
package com.jaltabex.lxy.mediakit;

public final class R$styleable {
    /**
     * CameraView has one entry, 2130969255, which equals R$attr.full_screen, so its only valid
     * index is CameraView_full_screen, 0.
     */
    public static int[] CameraView = {2130969255};
    public static int CameraView_full_screen = 0;
    /**
     * Index constants restart at 0 for each array: HighlightView_highlightColor and
     * CameraView_full_screen are both 0 but refer to different arrays.
     */
    public static int[] HighlightView = {2130969284, 2130969957, 2130969963};
    public static int HighlightView_highlightColor = 0;
    public static int HighlightView_showHandles = 0x00000001;
    public static int HighlightView_showThirds = 0x00000002;
    /**
     * The first four entries, 16842901 to 16843293, match nothing in R$attr; their index names
     * carry the android_ prefix. Entries 4 to 6 match R$attr.dividerSize, sideItems and values.
     * The index fields are declared by name rather than position, so android_ellipsize, 2, comes
     * before android_textSize, 0.
     */
    public static int[] HorizontalPicker = {16842901, 16842904, 16842923, 16843293, 2130969090, 2130969980, 2130970370};
    public static int HorizontalPicker_android_ellipsize = 0x00000002;
    public static int HorizontalPicker_android_marqueeRepeatLimit = 0x00000003;
    public static int HorizontalPicker_android_textColor = 0x00000001;
    public static int HorizontalPicker_android_textSize = 0x00000000;
    public static int HorizontalPicker_dividerSize = 0x00000004;
    public static int HorizontalPicker_sideItems = 0x00000005;
    public static int HorizontalPicker_values = 0x00000006;
    public static int[] HorizontalselectedView = {2130968578, 2130968579, 2130968580, 2130968581, 2130968582};
    public static int HorizontalselectedView_HorizontalselectedViewSeesize = 0x00000000;
    public static int HorizontalselectedView_HorizontalselectedViewSelectedTextColor = 0x00000001;
    public static int HorizontalselectedView_HorizontalselectedViewSelectedTextSize = 0x00000002;
    public static int HorizontalselectedView_HorizontalselectedViewTextColor = 0x00000003;
    public static int HorizontalselectedView_HorizontalselectedViewTextSize = 0x00000004;
    /**
     * NiceImageView has twelve entries, so its indexes run from 0 to 0x0000000b, which is 11, for
     * mask_color.
     */
    public static int[] NiceImageView = {2130968725, 2130968726, 2130968981, 2130968982, 2130968983, 2130968984, 2130968985, 2130969341, 2130969342, 2130969357, 2130969358, 2130969555};
    public static int NiceImageView_border_color = 0x00000000;
    public static int NiceImageView_border_width = 0x00000001;
    public static int NiceImageView_corner_bottom_left_radius = 0x00000002;
    public static int NiceImageView_corner_bottom_right_radius = 0x00000003;
    public static int NiceImageView_corner_radius = 0x00000004;
    public static int NiceImageView_corner_top_left_radius = 0x00000005;
    public static int NiceImageView_corner_top_right_radius = 0x00000006;
    public static int NiceImageView_inner_border_color = 0x00000007;
    public static int NiceImageView_inner_border_width = 0x00000008;
    public static int NiceImageView_is_circle = 0x00000009;
    public static int NiceImageView_is_cover_src = 0x0000000a;
    public static int NiceImageView_mask_color = 0x0000000b;
    /**
     * RangeBar's eleven entries match R$attr from barColor through tickHeight, and
     * RangeBar_tickHeight, 0x0000000a or 10, is the last valid index.
     */
    public static int[] RangeBar = {2130968700, 2130968702, 2130968930, 2130968931, 2130970266, 2130970267, 2130970274, 2130970275, 2130970276, 2130970287, 2130970288};
    public static int RangeBar_barColor = 0x00000000;
    public static int RangeBar_barWeight = 0x00000001;
    public static int RangeBar_connectingLineColor = 0x00000002;
    public static int RangeBar_connectingLineWeight = 0x00000003;
    public static int RangeBar_thumbColorNormal = 0x00000004;
    public static int RangeBar_thumbColorPressed = 0x00000005;
    public static int RangeBar_thumbImageNormal = 0x00000006;
    public static int RangeBar_thumbImagePressed = 0x00000007;
    public static int RangeBar_thumbRadius = 0x00000008;
    public static int RangeBar_tickCount = 0x00000009;
    public static int RangeBar_tickHeight = 0x0000000a;

    private R$styleable() {
    }
}
