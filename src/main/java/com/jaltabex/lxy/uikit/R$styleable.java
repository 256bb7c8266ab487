/*
 * Pairs each custom view's XML attribute set with an int array of attribute resource IDs and with
 * named int positions into that array. A view passes one of the arrays to
 * Context.obtainStyledAttributes, gets back a TypedArray whose slot i lines up with element i of
 * that array, and reads one slot with the matching index constant, for example
 * getColor(R$styleable.ShadowLayout_sl_shadowColor, fallback). The class holds only static data
 * and a private constructor, so the one rule callers must keep is that an index constant is used
 * only with the array whose name it starts with.
 */
package com.jaltabex.lxy.uikit;

/**
 * All members are static and not final, so every reader in the process shares the same arrays and
 * index values.
 */
public final class R$styleable {
    /**
     * Holds 33 entries, so the valid AndroidTagView indices run from 0 to 32. The 2130969294 entry
     * sits between a run of eight values and a run of twenty-four, and
     * AndroidTagView_horizontal_interval = 8 points at exactly that entry.
     */
    public static int[] AndroidTagView = {2130968939, 2130968940, 2130968941, 2130968942, 2130968943, 2130968944, 2130968945, 2130968946, 2130969294, 2130970167, 2130970168, 2130970169, 2130970170, 2130970171, 2130970172, 2130970173, 2130970174, 2130970175, 2130970176, 2130970177, 2130970178, 2130970179, 2130970180, 2130970181, 2130970182, 2130970183, 2130970184, 2130970185, 2130970186, 2130970187, 2130970188, 2130970189, 2130970386};
    /**
     * Each index below is the position of its attribute inside the AndroidTagView array and not a
     * count of anything. If the array and these numbers fall out of step, a read returns a
     * neighbouring attribute's value rather than failing.
     */
    public static int AndroidTagView_container_background_color = 0;
    public static int AndroidTagView_container_border_color = 1;
    public static int AndroidTagView_container_border_radius = 2;
    public static int AndroidTagView_container_border_width = 3;
    public static int AndroidTagView_container_drag_sensitivity = 4;
    public static int AndroidTagView_container_enable_drag = 5;
    public static int AndroidTagView_container_gravity = 6;
    public static int AndroidTagView_container_max_lines = 7;
    /**
     * horizontal_interval is 8 but vertical_interval is 32. The positions follow array order, so
     * indices of related names cannot be derived from one another by arithmetic.
     */
    public static int AndroidTagView_horizontal_interval = 8;
    public static int AndroidTagView_tag_background = 9;
    public static int AndroidTagView_tag_background_color = 10;
    public static int AndroidTagView_tag_bd_distance = 11;
    public static int AndroidTagView_tag_border_color = 12;
    public static int AndroidTagView_tag_border_width = 13;
    public static int AndroidTagView_tag_clickable = 14;
    public static int AndroidTagView_tag_corner_radius = 15;
    public static int AndroidTagView_tag_cross_area_padding = 16;
    public static int AndroidTagView_tag_cross_color = 17;
    public static int AndroidTagView_tag_cross_line_width = 18;
    public static int AndroidTagView_tag_cross_width = 19;
    public static int AndroidTagView_tag_enable_cross = 20;
    public static int AndroidTagView_tag_horizontal_padding = 21;
    public static int AndroidTagView_tag_max_length = 22;
    public static int AndroidTagView_tag_ripple_alpha = 23;
    public static int AndroidTagView_tag_ripple_color = 24;
    public static int AndroidTagView_tag_ripple_duration = 25;
    public static int AndroidTagView_tag_selectable = 26;
    public static int AndroidTagView_tag_support_letters_rlt = 27;
    public static int AndroidTagView_tag_text_color = 28;
    public static int AndroidTagView_tag_text_direction = 29;
    public static int AndroidTagView_tag_text_size = 30;
    public static int AndroidTagView_tag_vertical_padding = 31;
    public static int AndroidTagView_vertical_interval = 32;
    /**
     * Holds eight entries, so a TypedArray obtained with it has length 8 and the valid indices are
     * 0 to 7. The select_* constants take slots 5 to 7 after the normal_* ones at 2 to 4.
     */
    public static int[] BannerIndicatorView = {2130969325, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336};
    public static int BannerIndicatorView_indicator_count = 0;
    public static int BannerIndicatorView_indicator_margins = 1;
    public static int BannerIndicatorView_indicator_normal_color = 2;
    public static int BannerIndicatorView_indicator_normal_height = 3;
    public static int BannerIndicatorView_indicator_normal_width = 4;
    public static int BannerIndicatorView_indicator_select_color = 5;
    public static int BannerIndicatorView_indicator_select_height = 6;
    public static int BannerIndicatorView_indicator_select_width = 7;
    /**
     * A one-entry array, so 0 is its only valid index. The same holds for GenderCardView,
     * KxAvatarView, MDRootLayout, Monitor, RoundCornerCoverView, RoundRectFrameLayout and header
     * below.
     */
    public static int[] ClearEditText = {2130969350};
    public static int ClearEditText_isGray = 0;
    /**
     * Holds 125 entries, indices 0 to 124. Slots 0 to 26 hold the smaller values and are named by
     * the Constraint_android_* constants. Slots 27 to 124 are named by the remaining Constraint_*
     * constants in the order they are declared.
     */
    public static int[] Constraint = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968639, 2130968642, 2130968705, 2130968706, 2130968707, 2130968790, 2130968936, 2130968937, 2130969098, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969252, 2130969267, 2130969418, 2130969419, 2130969420, 2130969421, 2130969422, 2130969423, 2130969424, 2130969425, 2130969426, 2130969427, 2130969428, 2130969429, 2130969430, 2130969431, 2130969432, 2130969433, 2130969434, 2130969435, 2130969436, 2130969437, 2130969438, 2130969439, 2130969440, 2130969441, 2130969442, 2130969443, 2130969444, 2130969445, 2130969446, 2130969447, 2130969448, 2130969449, 2130969450, 2130969451, 2130969452, 2130969453, 2130969454, 2130969455, 2130969456, 2130969457, 2130969458, 2130969459, 2130969460, 2130969461, 2130969462, 2130969463, 2130969466, 2130969467, 2130969470, 2130969471, 2130969472, 2130969473, 2130969474, 2130969475, 2130969476, 2130969479, 2130969488, 2130969734, 2130969735, 2130969786, 2130969795, 2130969806, 2130969835, 2130969836, 2130969837, 2130970348, 2130970350, 2130970352, 2130970392};
    /**
     * The android_* constants are declared alphabetically, but their numbers follow array
     * position. Orientation is 0, id is 1 and visibility is 2, while alpha is 13. Tracing alpha
     * gives Constraint[13] = 16843551. A read with any of these constants depends on that position
     * pairing and not on where the constant is declared.
     */
    public static int Constraint_android_alpha = 13;
    public static int Constraint_android_elevation = 26;
    public static int Constraint_android_id = 1;
    public static int Constraint_android_layout_height = 4;
    public static int Constraint_android_layout_marginBottom = 8;
    /**
     * marginEnd (24) and marginStart (23) sit far from marginLeft (5) and marginRight (7). Their
     * entries, 16843701 and 16843702, lie near the end of the small-value run.
     */
    public static int Constraint_android_layout_marginEnd = 24;
    public static int Constraint_android_layout_marginLeft = 5;
    public static int Constraint_android_layout_marginRight = 7;
    public static int Constraint_android_layout_marginStart = 23;
    public static int Constraint_android_layout_marginTop = 6;
    public static int Constraint_android_layout_width = 3;
    public static int Constraint_android_maxHeight = 10;
    public static int Constraint_android_maxWidth = 9;
    public static int Constraint_android_minHeight = 12;
    public static int Constraint_android_minWidth = 11;
    public static int Constraint_android_orientation = 0;
    public static int Constraint_android_rotation = 20;
    public static int Constraint_android_rotationX = 21;
    public static int Constraint_android_rotationY = 22;
    public static int Constraint_android_scaleX = 18;
    public static int Constraint_android_scaleY = 19;
    public static int Constraint_android_transformPivotX = 14;
    public static int Constraint_android_transformPivotY = 15;
    public static int Constraint_android_translationX = 16;
    public static int Constraint_android_translationY = 17;
    /**
     * translationZ is 25 and elevation is 26, the last two small-value slots. They are declared
     * apart from the other translation and elevation names.
     */
    public static int Constraint_android_translationZ = 25;
    public static int Constraint_android_visibility = 2;
    /**
     * From here the indices rise by one per declaration, starting at 27, which holds 2130968639.
     */
    public static int Constraint_animateCircleAngleTo = 27;
    public static int Constraint_animateRelativeTo = 28;
    public static int Constraint_barrierAllowsGoneWidgets = 29;
    public static int Constraint_barrierDirection = 30;
    public static int Constraint_barrierMargin = 31;
    public static int Constraint_chainUseRtl = 32;
    public static int Constraint_constraint_referenced_ids = 33;
    public static int Constraint_constraint_referenced_tags = 34;
    public static int Constraint_drawPath = 35;
    public static int Constraint_flow_firstHorizontalBias = 36;
    public static int Constraint_flow_firstHorizontalStyle = 37;
    public static int Constraint_flow_firstVerticalBias = 38;
    public static int Constraint_flow_firstVerticalStyle = 39;
    public static int Constraint_flow_horizontalAlign = 40;
    public static int Constraint_flow_horizontalBias = 41;
    public static int Constraint_flow_horizontalGap = 42;
    public static int Constraint_flow_horizontalStyle = 43;
    public static int Constraint_flow_lastHorizontalBias = 44;
    public static int Constraint_flow_lastHorizontalStyle = 45;
    public static int Constraint_flow_lastVerticalBias = 46;
    public static int Constraint_flow_lastVerticalStyle = 47;
    public static int Constraint_flow_maxElementsWrap = 48;
    public static int Constraint_flow_verticalAlign = 49;
    public static int Constraint_flow_verticalBias = 50;
    public static int Constraint_flow_verticalGap = 51;
    public static int Constraint_flow_verticalStyle = 52;
    public static int Constraint_flow_wrapMode = 53;
    /**
     * Constraint[54] is 2130969252, the same value View_fps_limit = 2 selects in the View array.
     * One attribute can sit at different positions in different arrays, so Constraint_fps_limit
     * works only with Constraint and View_fps_limit only with View.
     */
    public static int Constraint_fps_limit = 54;
    public static int Constraint_guidelineUseRtl = 55;
    public static int Constraint_layout_constrainedHeight = 56;
    public static int Constraint_layout_constrainedWidth = 57;
    /**
     * The creator constants occupy slots 58, 62, 82, 85 and 91. These slots are interleaved with
     * the toXOf slots of the same edge because the positions follow array order.
     */
    public static int Constraint_layout_constraintBaseline_creator = 58;
    public static int Constraint_layout_constraintBaseline_toBaselineOf = 59;
    public static int Constraint_layout_constraintBaseline_toBottomOf = 60;
    public static int Constraint_layout_constraintBaseline_toTopOf = 61;
    public static int Constraint_layout_constraintBottom_creator = 62;
    public static int Constraint_layout_constraintBottom_toBottomOf = 63;
    public static int Constraint_layout_constraintBottom_toTopOf = 64;
    public static int Constraint_layout_constraintCircle = 65;
    public static int Constraint_layout_constraintCircleAngle = 66;
    public static int Constraint_layout_constraintCircleRadius = 67;
    public static int Constraint_layout_constraintDimensionRatio = 68;
    public static int Constraint_layout_constraintEnd_toEndOf = 69;
    public static int Constraint_layout_constraintEnd_toStartOf = 70;
    public static int Constraint_layout_constraintGuide_begin = 71;
    public static int Constraint_layout_constraintGuide_end = 72;
    public static int Constraint_layout_constraintGuide_percent = 73;
    public static int Constraint_layout_constraintHeight = 74;
    public static int Constraint_layout_constraintHeight_default = 75;
    public static int Constraint_layout_constraintHeight_max = 76;
    public static int Constraint_layout_constraintHeight_min = 77;
    public static int Constraint_layout_constraintHeight_percent = 78;
    public static int Constraint_layout_constraintHorizontal_bias = 79;
    public static int Constraint_layout_constraintHorizontal_chainStyle = 80;
    public static int Constraint_layout_constraintHorizontal_weight = 81;
    public static int Constraint_layout_constraintLeft_creator = 82;
    public static int Constraint_layout_constraintLeft_toLeftOf = 83;
    public static int Constraint_layout_constraintLeft_toRightOf = 84;
    public static int Constraint_layout_constraintRight_creator = 85;
    public static int Constraint_layout_constraintRight_toLeftOf = 86;
    public static int Constraint_layout_constraintRight_toRightOf = 87;
    public static int Constraint_layout_constraintStart_toEndOf = 88;
    public static int Constraint_layout_constraintStart_toStartOf = 89;
    public static int Constraint_layout_constraintTag = 90;
    public static int Constraint_layout_constraintTop_creator = 91;
    public static int Constraint_layout_constraintTop_toBottomOf = 92;
    public static int Constraint_layout_constraintTop_toTopOf = 93;
    public static int Constraint_layout_constraintVertical_bias = 94;
    public static int Constraint_layout_constraintVertical_chainStyle = 95;
    public static int Constraint_layout_constraintVertical_weight = 96;
    public static int Constraint_layout_constraintWidth = 97;
    public static int Constraint_layout_constraintWidth_default = 98;
    public static int Constraint_layout_constraintWidth_max = 99;
    public static int Constraint_layout_constraintWidth_min = 100;
    public static int Constraint_layout_constraintWidth_percent = 101;
    /**
     * editor_absoluteX and editor_absoluteY take adjacent slots 102 and 103 like any other entry.
     * They have no special handling in this class.
     */
    public static int Constraint_layout_editor_absoluteX = 102;
    public static int Constraint_layout_editor_absoluteY = 103;
    public static int Constraint_layout_goneMarginBaseline = 104;
    public static int Constraint_layout_goneMarginBottom = 105;
    public static int Constraint_layout_goneMarginEnd = 106;
    public static int Constraint_layout_goneMarginLeft = 107;
    public static int Constraint_layout_goneMarginRight = 108;
    public static int Constraint_layout_goneMarginStart = 109;
    public static int Constraint_layout_goneMarginTop = 110;
    public static int Constraint_layout_marginBaseline = 111;
    public static int Constraint_layout_wrapBehaviorInParent = 112;
    /**
     * motionProgress at 113 onward reads from the high end of the array. The final slot,
     * visibilityMode at 124, holds 2130970392.
     */
    public static int Constraint_motionProgress = 113;
    public static int Constraint_motionStagger = 114;
    public static int Constraint_pathMotionArc = 115;
    public static int Constraint_pivotAnchor = 116;
    public static int Constraint_polarRelativeTo = 117;
    public static int Constraint_quantizeMotionInterpolator = 118;
    public static int Constraint_quantizeMotionPhase = 119;
    public static int Constraint_quantizeMotionSteps = 120;
    public static int Constraint_transformPivotTarget = 121;
    public static int Constraint_transitionEasing = 122;
    public static int Constraint_transitionPathRotate = 123;
    public static int Constraint_visibilityMode = 124;
    /**
     * Holds three entries. Its first value, 2130970428, is the one value missing from the
     * otherwise consecutive run in the WheelPicker array below, so wheel_items is not readable
     * through WheelPicker.
     */
    public static int[] DateWheelPicker = {2130970428, 2130970490, 2130970491};
    public static int DateWheelPicker_wheel_items = 0;
    public static int DateWheelPicker_year_max = 1;
    public static int DateWheelPicker_year_min = 2;
    /**
     * Holds nine entries, indices 0 to 8. radius_x and radius_x_dp are separate slots at 4 and 5,
     * and radius_y and radius_y_dp are at 6 and 7, so each pair is read as two independent
     * attributes.
     */
    public static int[] EffectiveShapeView = {2130968726, 2130969064, 2130969065, 2130969155, 2130969843, 2130969844, 2130969845, 2130969846, 2130969983};
    public static int EffectiveShapeView_border_width = 0;
    public static int EffectiveShapeView_decorations_direction_esv = 1;
    public static int EffectiveShapeView_decorations_src = 2;
    public static int EffectiveShapeView_esv_shape_view = 3;
    public static int EffectiveShapeView_radius_x = 4;
    public static int EffectiveShapeView_radius_x_dp = 5;
    public static int EffectiveShapeView_radius_y = 6;
    public static int EffectiveShapeView_radius_y_dp = 7;
    public static int EffectiveShapeView_sides = 8;
    /**
     * Height is index 0 and width is 1. Swapping the two constants in a read would invert the
     * ratio a caller gets.
     */
    public static int[] FixedAspectRatioFrameLayout = {2130968653, 2130968654};
    public static int FixedAspectRatioFrameLayout_aspectRatioHeight = 0;
    public static int FixedAspectRatioFrameLayout_aspectRatioWidth = 1;
    /**
     * Holds five entries, indices 0 to 4, with the two avatar_* slots first.
     */
    public static int[] FrameAvatarView = {2130968667, 2130968668, 2130969048, 2130969073, 2130969254};
    public static int FrameAvatarView_avatar_margin = 0;
    public static int FrameAvatarView_avatar_src = 1;
    public static int FrameAvatarView_cut_res_src = 2;
    public static int FrameAvatarView_default_frame = 3;
    public static int FrameAvatarView_frame_src = 4;
    public static int[] GenderCardView = {2130969259};
    public static int GenderCardView_gender = 0;
    /**
     * Holds seven consecutive values, indices 0 to 6, each one step above the previous.
     */
    public static int[] IndicatorView = {2130970394, 2130970395, 2130970396, 2130970397, 2130970398, 2130970399, 2130970400};
    public static int IndicatorView_vpi_orientation = 0;
    public static int IndicatorView_vpi_rtl = 1;
    public static int IndicatorView_vpi_slide_mode = 2;
    public static int IndicatorView_vpi_slider_checked_color = 3;
    public static int IndicatorView_vpi_slider_normal_color = 4;
    public static int IndicatorView_vpi_slider_radius = 5;
    public static int IndicatorView_vpi_style = 6;
    public static int[] KxAvatarView = {2130969049};
    public static int KxAvatarView_cut_view_resource_id = 0;
    /**
     * Background colour is index 0 and text colour is 1, so the two colours cannot be told apart
     * by their values alone.
     */
    public static int[] LinkTextView = {2130969501, 2130969502};
    public static int LinkTextView_linkBackgroundColor = 0;
    public static int LinkTextView_linkTextColor = 1;
    public static int[] MDRootLayout = {2130969640};
    public static int MDRootLayout_md_reduce_padding_no_title_no_buttons = 0;
    /**
     * Holds two entries. richEditColorTopic at 0 and richMaxLength at 1 are read with different
     * TypedArray getters but share the one array.
     */
    public static int[] MomentsRichEditText = {2130969688, 2130969689};
    public static int MomentsRichEditText_moments_richEditColorTopic = 0;
    public static int MomentsRichEditText_moments_richMaxLength = 1;
    /**
     * Holds ten consecutive values, indices 0 to 9. NumColumns (4) comes before NumRows (5).
     */
    public static int[] MomentsVEmojiLayout = {2130969668, 2130969669, 2130969670, 2130969671, 2130969672, 2130969673, 2130969674, 2130969675, 2130969676, 2130969677};
    public static int MomentsVEmojiLayout_moments_emojiDeleteIconName = 0;
    public static int MomentsVEmojiLayout_moments_emojiFullPanelMatchParent = 1;
    public static int MomentsVEmojiLayout_moments_emojiIndicatorFocus = 2;
    public static int MomentsVEmojiLayout_moments_emojiIndicatorUnFocus = 3;
    public static int MomentsVEmojiLayout_moments_emojiLayoutNumColumns = 4;
    public static int MomentsVEmojiLayout_moments_emojiLayoutNumRows = 5;
    public static int MomentsVEmojiLayout_moments_emojiMarginBottom = 6;
    public static int MomentsVEmojiLayout_moments_emojiMarginTop = 7;
    public static int MomentsVEmojiLayout_moments_emojiRecyclerPaddingBottom = 8;
    public static int MomentsVEmojiLayout_moments_emojiUseChatGridItemStyle = 9;
    public static int[] Monitor = {2130968842};
    public static int Monitor_click_event_id = 0;
    /**
     * Holds eight entries. maxProgress is 2, minProgress 3 and progress 4, so a reader fetching
     * all three uses three distinct slots of the same TypedArray.
     */
    public static int[] ProgressButton = {2130968756, 2130968974, 2130969611, 2130969656, 2130969827, 2130969828, 2130969831, 2130969832};
    public static int ProgressButton_buttonColor = 0;
    public static int ProgressButton_cornerRadius = 1;
    public static int ProgressButton_maxProgress = 2;
    public static int ProgressButton_minProgress = 3;
    public static int ProgressButton_progress = 4;
    public static int ProgressButton_progressBackColor = 5;
    public static int ProgressButton_progressColor = 6;
    public static int ProgressButton_progressMargin = 7;
    /**
     * Holds three entries. rotateAngle at 2 holds the largest value.
     */
    public static int[] RotateImageView = {2130969308, 2130969340, 2130969899};
    public static int RotateImageView_imageCornerRadius = 0;
    public static int RotateImageView_innerBorderColor = 1;
    public static int RotateImageView_rotateAngle = 2;
    public static int[] RoundCornerCoverView = {2130968973};
    public static int RoundCornerCoverView_cornerRad = 0;
    public static int[] RoundRectFrameLayout = {2130969876};
    public static int RoundRectFrameLayout_rectCornerRadius = 0;
    /**
     * Holds five consecutive values, indices 0 to 4.
     */
    public static int[] ShadowLayout = {2130969993, 2130969994, 2130969995, 2130969996, 2130969997};
    public static int ShadowLayout_sl_cornerRadius = 0;
    public static int ShadowLayout_sl_dx = 1;
    public static int ShadowLayout_sl_dy = 2;
    public static int ShadowLayout_sl_shadowColor = 3;
    public static int ShadowLayout_sl_shadowRadius = 4;
    /**
     * Holds seven consecutive values, indices 0 to 6. csColors (0) and csPositions (2) are
     * separate slots.
     */
    public static int[] ShimmerView = {2130969026, 2130969027, 2130969028, 2130969029, 2130969030, 2130969031, 2130969032};
    public static int ShimmerView_csColors = 0;
    public static int ShimmerView_csDuration = 1;
    public static int ShimmerView_csPositions = 2;
    public static int ShimmerView_csRadius = 3;
    public static int ShimmerView_csRepeat = 4;
    public static int ShimmerView_csSlope = 5;
    public static int ShimmerView_csWidth = 6;
    /**
     * Holds four entries. error_resource at 3 holds 2130969153, set apart from the three
     * consecutive empty_* values at 0 to 2.
     */
    public static int[] StateView = {2130969127, 2130969128, 2130969129, 2130969153};
    public static int StateView_empty_message = 0;
    public static int StateView_empty_resource = 1;
    public static int StateView_empty_sub_message = 2;
    public static int StateView_error_resource = 3;
    /**
     * Holds four consecutive values, indices 0 to 3.
     */
    public static int[] TriangleView = {2130970354, 2130970355, 2130970356, 2130970357};
    public static int TriangleView_triangle_color = 0;
    public static int TriangleView_triangle_direction = 1;
    public static int TriangleView_triangle_resolution_height = 2;
    public static int TriangleView_triangle_resolution_width = 3;
    /**
     * Holds two entries, buttonType at 0 and cornerType at 1.
     */
    public static int[] UIButton = {2130968768, 2130968980};
    public static int UIButton_buttonType = 0;
    public static int UIButton_cornerType = 1;
    /**
     * Holds twelve consecutive values, so the valid VerifyCodeView indices are 0 to 11.
     */
    public static int[] VerifyCodeView = {2130970371, 2130970372, 2130970373, 2130970374, 2130970375, 2130970376, 2130970377, 2130970378, 2130970379, 2130970380, 2130970381, 2130970382};
    public static int VerifyCodeView_vcDividerWidth = 0;
    public static int VerifyCodeView_vcEmptyWrapperColor = 1;
    public static int VerifyCodeView_vcNextWrapperColor = 2;
    public static int VerifyCodeView_vcShowCursor = 3;
    public static int VerifyCodeView_vcTextColor = 4;
    public static int VerifyCodeView_vcTextCount = 5;
    public static int VerifyCodeView_vcTextFont = 6;
    public static int VerifyCodeView_vcTextSize = 7;
    public static int VerifyCodeView_vcWrapper = 8;
    public static int VerifyCodeView_vcWrapperColor = 9;
    public static int VerifyCodeView_vcWrapperRectRadius = 10;
    public static int VerifyCodeView_vcWrapperStrokeWidth = 11;
    /**
     * Holds six entries, the two smaller values first. View_android_theme is 0 although it is
     * declared after View_android_focusable, which is 1, because the numbering follows array
     * position.
     */
    public static int[] View = {16842752, 16842970, 2130969252, 2130969771, 2130969774, 2130970263};
    public static int View_android_focusable = 1;
    public static int View_android_theme = 0;
    public static int View_fps_limit = 2;
    public static int View_paddingEnd = 3;
    public static int View_paddingStart = 4;
    /**
     * View_theme at 5 and View_android_theme at 0 are two different slots of the same array,
     * holding 2130970263 and 16842752.
     */
    public static int View_theme = 5;
    /**
     * Holds 22 entries, indices 0 to 21. Up to index 14 each value is one more than the last. At
     * index 15 the run skips 2130970428, so wheel_maximum_width_text = 15 selects 2130970429 and
     * every later index stays one behind a plain offset from the first value.
     */
    public static int[] WheelPicker = {2130970413, 2130970414, 2130970415, 2130970416, 2130970417, 2130970418, 2130970419, 2130970420, 2130970421, 2130970422, 2130970423, 2130970424, 2130970425, 2130970426, 2130970427, 2130970429, 2130970430, 2130970431, 2130970432, 2130970433, 2130970434, 2130970435};
    public static int WheelPicker_wheel_atmospheric = 0;
    public static int WheelPicker_wheel_curtain = 1;
    public static int WheelPicker_wheel_curtain_color = 2;
    public static int WheelPicker_wheel_curved = 3;
    public static int WheelPicker_wheel_cyclic = 4;
    public static int WheelPicker_wheel_data = 5;
    /**
     * focus_item_half_height at 6 sits between curved-related and font entries only by array
     * order.
     */
    public static int WheelPicker_wheel_focus_item_half_height = 6;
    public static int WheelPicker_wheel_font_path = 7;
    public static int WheelPicker_wheel_indicator = 8;
    public static int WheelPicker_wheel_indicator_color = 9;
    public static int WheelPicker_wheel_indicator_size = 10;
    public static int WheelPicker_wheel_item_align = 11;
    public static int WheelPicker_wheel_item_space = 12;
    public static int WheelPicker_wheel_item_text_color = 13;
    public static int WheelPicker_wheel_item_text_size = 14;
    public static int WheelPicker_wheel_maximum_width_text = 15;
    public static int WheelPicker_wheel_maximum_width_text_position = 16;
    public static int WheelPicker_wheel_same_width = 17;
    public static int WheelPicker_wheel_selected_item_position = 18;
    public static int WheelPicker_wheel_selected_item_text_color = 19;
    public static int WheelPicker_wheel_selected_item_text_size = 20;
    public static int WheelPicker_wheel_visible_item_count = 21;
    /**
     * The lowercase names header, momentsRichTextView and wave_view are used exactly as written by
     * their callers.
     */
    public static int[] header = {2130969195};
    public static int header_finishText = 0;
    /**
     * Holds three entries. moments_maxTextLength at 1 sits between the two colour slots.
     */
    public static int[] momentsRichTextView = {2130969683, 2130969685, 2130969693};
    public static int momentsRichTextView_moments_linkColor = 0;
    public static int momentsRichTextView_moments_maxTextLength = 1;
    public static int momentsRichTextView_moments_topicColor = 2;
    /**
     * Holds six entries, indices 0 to 5. The two radius slots come first, then the four wave_*
     * slots, which hold consecutive values.
     */
    public static int[] wave_view = {2130969338, 2130969616, 2130970409, 2130970410, 2130970411, 2130970412};
    public static int wave_view_init_radius = 0;
    public static int wave_view_max_radius = 1;
    public static int wave_view_wave_color_begin = 2;
    public static int wave_view_wave_color_end = 3;
    public static int wave_view_wave_duration = 4;
    public static int wave_view_wave_speed = 5;

    /**
     * The private constructor means the class is used only through its static fields and never
     * instantiated.
     */
    private R$styleable() {
    }
}
