/*
 * Maps each custom view attribute name to a resource ID, one static int per attribute. R$styleable
 * builds its attribute arrays from these same values; for example, R$attr.full_screen, 2130969255,
 * is the single entry of R$styleable.CameraView. The fields run in ASCII name order with
 * capitalized names first, and their values rise strictly along that order, so no two attributes
 * share an ID.
 */
package com.jaltabex.lxy.mediakit;

public final class R$attr {
    public static int HorizontalselectedViewSeesize = 2130968578;
    public static int HorizontalselectedViewSelectedTextColor = 2130968579;
    public static int HorizontalselectedViewSelectedTextSize = 2130968580;
    public static int HorizontalselectedViewTextColor = 2130968581;
    public static int HorizontalselectedViewTextSize = 2130968582;
    /**
     * The IDs are not contiguous: barColor is 2130968700 and barWeight is 2130968702, so an
     * attribute's ID cannot be found by adding an offset to a neighbor's ID.
     */
    public static int barColor = 2130968700;
    public static int barWeight = 2130968702;
    public static int border_color = 2130968725;
    public static int border_width = 2130968726;
    public static int connectingLineColor = 2130968930;
    public static int connectingLineWeight = 2130968931;
    public static int corner_bottom_left_radius = 2130968981;
    public static int corner_bottom_right_radius = 2130968982;
    public static int corner_radius = 2130968983;
    public static int corner_top_left_radius = 2130968984;
    public static int corner_top_right_radius = 2130968985;
    public static int cropImageStyle = 2130969008;
    public static int dividerSize = 2130969090;
    public static int full_screen = 2130969255;
    public static int highlightColor = 2130969284;
    public static int horizontalPickerStyle = 2130969293;
    public static int inner_border_color = 2130969341;
    public static int inner_border_width = 2130969342;
    public static int is_circle = 2130969357;
    public static int is_cover_src = 2130969358;
    public static int mask_color = 2130969555;
    public static int showHandles = 2130969957;
    public static int showThirds = 2130969963;
    public static int sideItems = 2130969980;
    public static int thumbColorNormal = 2130970266;
    public static int thumbColorPressed = 2130970267;
    public static int thumbImageNormal = 2130970274;
    public static int thumbImagePressed = 2130970275;
    public static int thumbRadius = 2130970276;
    public static int tickCount = 2130970287;
    public static int tickHeight = 2130970288;
    public static int values = 2130970370;

    private R$attr() {
    }
}
