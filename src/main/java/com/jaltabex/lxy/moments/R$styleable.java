/*
 * Groups attribute IDs from R$attr into int[] arrays, one per custom view, each with one int index
 * constant per entry. A view passes an array to obtainStyledAttributes and reads the returned
 * TypedArray at the matching index; the TypedArray must be recycled after reading. The arrays hold
 * literal numbers in ascending order, and the index constants follow that order, so adding an
 * attribute can shift every later index.
 */
package com.jaltabex.lxy.moments;

public final class R$styleable {
    /**
     * The four entries are civ_border_color, civ_border_overlay, civ_border_width and
     * civ_fill_color in that order. So CircleImageView_civ_border_width = 2 selects the third
     * slot, value 2130968836.
     */
    public static int[] CircleImageView = {2130968834, 2130968835, 2130968836, 2130968837};
    public static int CircleImageView_civ_border_color = 0;
    public static int CircleImageView_civ_border_overlay = 1;
    public static int CircleImageView_civ_border_width = 2;
    public static int CircleImageView_civ_fill_color = 3;
    /**
     * current_progress sits at 0 and stroke_width at 7. Both inner_ and stroke_ entries stay in
     * ascending ID order across the two wrapped lines.
     */
    public static int[] CircleProgressView = {2130969034, 2130969343, 2130969344, 2130969345, 2130969346, 2130970109,
            2130970111, 2130970112};
    public static int CircleProgressView_current_progress = 0;
    public static int CircleProgressView_inner_circle_color = 1;
    public static int CircleProgressView_inner_circle_size = 2;
    public static int CircleProgressView_inner_text_color = 3;
    public static int CircleProgressView_inner_text_size = 4;
    public static int CircleProgressView_stroke_color = 5;
    public static int CircleProgressView_stroke_margin = 6;
    public static int CircleProgressView_stroke_width = 7;
    /**
     * Seven entries, indexed 0 to 6 from click_text to text_sync. A wrong constant reads a
     * neighbouring attribute without error.
     */
    public static int[] ClickShowMoreLayout = {2130968843, 2130969763, 2130969967, 2130970129, 2130970256, 2130970257,
            2130970258};
    public static int ClickShowMoreLayout_click_text = 0;
    public static int ClickShowMoreLayout_oneline_limit = 1;
    public static int ClickShowMoreLayout_show_line = 2;
    public static int ClickShowMoreLayout_suffix_color = 3;
    public static int ClickShowMoreLayout_text_color = 4;
    public static int ClickShowMoreLayout_text_size = 5;
    public static int ClickShowMoreLayout_text_sync = 6;
    /**
     * ForceClickImageView and RatioImageView each hold a single attribute at index 0. Any other
     * index is outside the array.
     */
    public static int[] ForceClickImageView = {2130969250};
    public static int ForceClickImageView_foregroundColor = 0;
    /**
     * Eleven entries, indexed 0 to 10. transcriptMode, the largest ID, is last at index 10.
     */
    public static int[] FriendCirclePtrListView = {2130968769, 2130968826, 2130969085, 2130969188, 2130969518,
            2130969519, 2130969547, 2130969764, 2130969765, 2130969999, 2130970347};
    public static int FriendCirclePtrListView_cacheColorHint = 0;
    public static int FriendCirclePtrListView_choiceMode = 1;
    public static int FriendCirclePtrListView_dividerHeight = 2;
    public static int FriendCirclePtrListView_fastScrollStyle = 3;
    public static int FriendCirclePtrListView_listSelector = 4;
    public static int FriendCirclePtrListView_listview_divider = 5;
    public static int FriendCirclePtrListView_lxfastScrollEnabled = 6;
    public static int FriendCirclePtrListView_overScrollFooter = 7;
    public static int FriendCirclePtrListView_overScrollHeader = 8;
    public static int FriendCirclePtrListView_smoothScrollbar = 9;
    public static int FriendCirclePtrListView_transcriptMode = 10;
    /**
     * Twelve entries, indexed 0 to 11. The indexes follow ID order, so moments_gap is 1 while
     * moments_ltrScale is 6 and moments_scale_start_fraction is 11.
     */
    public static int[] MomentsCommentLoadingView = {2130969667, 2130969678, 2130969679, 2130969680, 2130969681,
            2130969682, 2130969684, 2130969686, 2130969687, 2130969690, 2130969691, 2130969692};
    public static int MomentsCommentLoadingView_moments_duration = 0;
    public static int MomentsCommentLoadingView_moments_gap = 1;
    public static int MomentsCommentLoadingView_moments_initial_left_color = 2;
    public static int MomentsCommentLoadingView_moments_initial_left_radius = 3;
    public static int MomentsCommentLoadingView_moments_initial_right_color = 4;
    public static int MomentsCommentLoadingView_moments_initial_right_radius = 5;
    public static int MomentsCommentLoadingView_moments_ltrScale = 6;
    public static int MomentsCommentLoadingView_moments_mixColor = 7;
    public static int MomentsCommentLoadingView_moments_pause_duration = 8;
    public static int MomentsCommentLoadingView_moments_rtlScale = 9;
    public static int MomentsCommentLoadingView_moments_scale_end_fraction = 10;
    public static int MomentsCommentLoadingView_moments_scale_start_fraction = 11;
    /**
     * Both arrays use spacing, ID 2130970003. It sits at index 1 here after max_ratio, and at
     * index 0 in NineGridView below, so each view must use its own constant.
     */
    public static int[] MultiImageLayout = {2130969617, 2130970003};
    public static int MultiImageLayout_max_ratio = 0;
    public static int MultiImageLayout_spacing = 1;
    public static int[] NineGridView = {2130970003};
    public static int NineGridView_spacing = 0;
    /**
     * Four entries, with click_bg_color at 0 and like_icon at 3.
     */
    public static int[] PraiseWidget = {2130968841, 2130969246, 2130969247, 2130969496};
    public static int PraiseWidget_click_bg_color = 0;
    public static int PraiseWidget_font_color = 1;
    public static int PraiseWidget_font_size = 2;
    public static int PraiseWidget_like_icon = 3;
    public static int[] RatioImageView = {2130969851};
    public static int RatioImageView_ratio = 0;
    /**
     * Eighteen entries. The two TextViewStyle attributes from R$attr are left out, so
     * readLessTypeface takes index 7, directly after readLessTextUnderline at 6, and
     * readMoreTypeface is last at 17.
     */
    public static int[] ReadMoreTextView = {2130969856, 2130969857, 2130969858, 2130969859, 2130969860, 2130969861,
            2130969862, 2130969864, 2130969865, 2130969866, 2130969867, 2130969868, 2130969869, 2130969870, 2130969871,
            2130969872, 2130969873, 2130969875};
    public static int ReadMoreTextView_readLessFontFamily = 0;
    public static int ReadMoreTextView_readLessText = 1;
    public static int ReadMoreTextView_readLessTextAppearance = 2;
    public static int ReadMoreTextView_readLessTextColor = 3;
    public static int ReadMoreTextView_readLessTextSize = 4;
    public static int ReadMoreTextView_readLessTextStyle = 5;
    public static int ReadMoreTextView_readLessTextUnderline = 6;
    public static int ReadMoreTextView_readLessTypeface = 7;
    public static int ReadMoreTextView_readMoreFontFamily = 8;
    public static int ReadMoreTextView_readMoreMaxLines = 9;
    public static int ReadMoreTextView_readMoreOverflow = 10;
    public static int ReadMoreTextView_readMoreText = 11;
    public static int ReadMoreTextView_readMoreTextAppearance = 12;
    public static int ReadMoreTextView_readMoreTextColor = 13;
    public static int ReadMoreTextView_readMoreTextSize = 14;
    public static int ReadMoreTextView_readMoreTextStyle = 15;
    public static int ReadMoreTextView_readMoreTextUnderline = 16;
    public static int ReadMoreTextView_readMoreTypeface = 17;

    private R$styleable() {
    }
}
