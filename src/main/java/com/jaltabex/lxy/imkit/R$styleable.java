/*
 * Gives custom views the attribute arrays to pass to Context.obtainStyledAttributes, and the
 * indexes to read back from the returned TypedArray. Each int[] lists attribute resource IDs, and
 * each Group_attr int is that attribute's position in its own group's array, so the two only work
 * as a pair. The arrays are public and mutable, so writing to or reordering an element silently
 * shifts which attribute every index reads.
 */
package com.jaltabex.lxy.imkit;

public final class R$styleable {
    /**
     * Worked example: Banner_delay_time is 2. After obtainStyledAttributes(attrs, Banner), a
     * getInt call with that index reads the attribute whose ID is Banner[2], 2130969074. The
     * Banner indexes run from 0 to 14, one for each element of the 15-entry Banner array.
     */
    public static int Banner_banner_default_image = 0;
    public static int Banner_banner_layout = 1;
    public static int Banner_delay_time = 2;
    public static int Banner_image_scale_type = 3;
    public static int Banner_indicator_drawable_selected = 4;
    public static int Banner_indicator_drawable_unselected = 5;
    public static int Banner_indicator_height = 6;
    public static int Banner_indicator_margin = 7;
    public static int Banner_indicator_width = 8;
    public static int Banner_is_auto_play = 9;
    public static int Banner_scroll_time = 10;
    public static int Banner_title_background = 11;
    public static int Banner_title_height = 12;
    public static int Banner_title_textcolor = 13;
    public static int Banner_title_textsize = 14;
    /**
     * Indexes restart at 0 in every group, so ChatItemSide_side and Banner_delay_time are both 2.
     * An index only means something with its own group's array; using one group's index on a
     * TypedArray obtained for another group reads the wrong attribute.
     */
    public static int ChatItemSide_lxradius = 0;
    public static int ChatItemSide_maxSize = 1;
    public static int ChatItemSide_side = 2;
    public static int CircleFixedRatioImageView_max_height = 0;
    public static int CircleFixedRatioImageView_proportion_height = 1;
    public static int CircleFixedRatioImageView_proportion_width = 2;
    public static int CircleFixedRatioView_max_height = 0;
    public static int CircleFixedRatioView_proportion_height = 1;
    public static int CircleFixedRatioView_proportion_width = 2;
    public static int DigitalNumKeyboard_DK_line_color = 0;
    public static int DigitalNumKeyboard_DK_text_color = 1;
    public static int FlowLayout_gravity = 0;
    public static int FlowLayout_itemSpacing = 1;
    public static int FlowLayout_lineSpacing = 2;
    public static int FlowLayout_singleLine = 3;
    public static int IndicatorLineView_cy_color_indicator = 0;
    public static int IndicatorLineView_cy_height_indicator = 1;
    public static int IndicatorLineView_cy_radius_indicator = 2;
    public static int IndicatorLineView_cy_width_indicator_max = 3;
    public static int IndicatorLineView_cy_width_indicator_selected = 4;
    public static int LocationImageViewSide_location_side = 0;
    public static int TabLayoutScroll_cy_space_horizontal = 0;
    public static int TabLayoutScroll_cy_space_vertical = 1;
    /**
     * In each array the IDs ascend from first to last element, and the index fields follow that
     * same order. The TypedArray position i answers for attrs[i], so keep the array and its index
     * fields in step whenever either is edited.
     */
    public static int[] Banner = {2130968698, 2130968699, 2130969074, 2130969314, 2130969326, 2130969327, 2130969328, 2130969329, 2130969337, 2130969356, 2130969922, 2130970315, 2130970316, 2130970317, 2130970318};
    public static int[] ChatItemSide = {2130969548, 2130969612, 2130969979};
    public static int[] CircleFixedRatioImageView = {2130969615, 2130969833, 2130969834};
    /**
     * CircleFixedRatioImageView and CircleFixedRatioView hold the same three IDs in the same
     * order, so their index fields have equal values. They are still separate arrays: changing an
     * element of one leaves the other as it was.
     */
    public static int[] CircleFixedRatioView = {2130969615, 2130969833, 2130969834};
    public static int[] DigitalNumKeyboard = {2130968576, 2130968577};
    public static int[] FlowLayout = {2130969263, 2130969380, 2130969499, 2130969989};
    public static int[] IndicatorLineView = {2130969050, 2130969051, 2130969052, 2130969055, 2130969056};
    public static int[] LocationImageViewSide = {2130969520};
    public static int[] TabLayoutScroll = {2130969053, 2130969054};

    private R$styleable() {
    }
}
