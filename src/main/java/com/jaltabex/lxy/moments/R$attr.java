/*
 * Holds integer resource IDs for custom XML attributes, one public static field per attribute.
 * R$styleable repeats these same numbers as literals in its int[] groups, so a view reads its
 * attributes through an array and index there rather than through these fields. If a value here is
 * edited, the matching array entry must be edited as well. The fields are not final, so Java
 * cannot inline them and they cannot serve as switch case labels; callers read their value at
 * runtime.
 */
package com.jaltabex.lxy.moments;

public final class R$attr {
    /**
     * This entry and the others named after list settings (choiceMode, dividerHeight,
     * fastScrollStyle, listSelector, listview_divider, lxfastScrollEnabled, overScrollFooter,
     * overScrollHeader, smoothScrollbar, transcriptMode) are this module's own IDs. Together they
     * make up the eleven-entry FriendCirclePtrListView group in R$styleable, with cacheColorHint
     * at index 0.
     */
    public static int cacheColorHint = 2130968769;
    public static int choiceMode = 2130968826;
    public static int civ_border_color = 2130968834;
    public static int civ_border_overlay = 2130968835;
    public static int civ_border_width = 2130968836;
    public static int civ_fill_color = 2130968837;
    public static int click_bg_color = 2130968841;
    public static int click_text = 2130968843;
    public static int current_progress = 2130969034;
    public static int dividerHeight = 2130969085;
    public static int fastScrollStyle = 2130969188;
    public static int font_color = 2130969246;
    public static int font_size = 2130969247;
    public static int foregroundColor = 2130969250;
    public static int inner_circle_color = 2130969343;
    public static int inner_circle_size = 2130969344;
    public static int inner_text_color = 2130969345;
    public static int inner_text_size = 2130969346;
    public static int like_icon = 2130969496;
    public static int listSelector = 2130969518;
    public static int listview_divider = 2130969519;
    public static int lxfastScrollEnabled = 2130969547;
    public static int max_ratio = 2130969617;
    public static int moments_duration = 2130969667;
    public static int moments_gap = 2130969678;
    public static int moments_initial_left_color = 2130969679;
    public static int moments_initial_left_radius = 2130969680;
    public static int moments_initial_right_color = 2130969681;
    public static int moments_initial_right_radius = 2130969682;
    public static int moments_ltrScale = 2130969684;
    public static int moments_mixColor = 2130969686;
    public static int moments_pause_duration = 2130969687;
    public static int moments_rtlScale = 2130969690;
    public static int moments_scale_end_fraction = 2130969691;
    public static int moments_scale_start_fraction = 2130969692;
    public static int oneline_limit = 2130969763;
    public static int overScrollFooter = 2130969764;
    public static int overScrollHeader = 2130969765;
    public static int ratio = 2130969851;
    public static int readLessFontFamily = 2130969856;
    public static int readLessText = 2130969857;
    public static int readLessTextAppearance = 2130969858;
    public static int readLessTextColor = 2130969859;
    public static int readLessTextSize = 2130969860;
    public static int readLessTextStyle = 2130969861;
    public static int readLessTextUnderline = 2130969862;
    /**
     * readLessTextViewStyle and readMoreTextViewStyle are the two ReadMore-related attributes left
     * out of R$styleable.ReadMoreTextView. No index constant exists for them, so a TypedArray from
     * that array cannot return them by index.
     */
    public static int readLessTextViewStyle = 2130969863;
    public static int readLessTypeface = 2130969864;
    public static int readMoreFontFamily = 2130969865;
    public static int readMoreMaxLines = 2130969866;
    public static int readMoreOverflow = 2130969867;
    public static int readMoreText = 2130969868;
    public static int readMoreTextAppearance = 2130969869;
    public static int readMoreTextColor = 2130969870;
    public static int readMoreTextSize = 2130969871;
    public static int readMoreTextStyle = 2130969872;
    public static int readMoreTextUnderline = 2130969873;
    public static int readMoreTextViewStyle = 2130969874;
    public static int readMoreTypeface = 2130969875;
    public static int show_line = 2130969967;
    public static int smoothScrollbar = 2130969999;
    /**
     * spacing is one ID used by two groups in R$styleable: index 1 in MultiImageLayout and index 0
     * in NineGridView. Read it with the constant that belongs to the array actually passed in.
     */
    public static int spacing = 2130970003;
    public static int stroke_color = 2130970109;
    public static int stroke_margin = 2130970111;
    public static int stroke_width = 2130970112;
    public static int suffix_color = 2130970129;
    public static int text_color = 2130970256;
    public static int text_size = 2130970257;
    public static int text_sync = 2130970258;
    public static int transcriptMode = 2130970347;

    /**
     * The private constructor keeps the class from being instantiated, so the fields are reachable
     * only statically.
     */
    private R$attr() {
    }
}
