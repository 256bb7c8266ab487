/*
 * Holds integer identifiers for drawable resources as public static fields of a class that cannot
 * be instantiated, so code reads a field by name and passes the int to a resource-loading call.
 * The values are written in decimal. In the listing each value is strictly greater than the one
 * before, so the names, which are sorted alphabetically, map to ascending, distinct IDs.
 */
package com.scwang.smart.refresh.header.classics;

/**
 * Final with only static members, so it acts purely as a namespace, and no subclass can add or
 * shadow fields.
 */
public final class R$drawable
{
	/**
	 * Private and empty so no instance can be created; fields are read as R$drawable.name.
	 */
	private R$drawable()
	{
	}

	/**
	 * Like the animation IDs, these are static and not final, so a write anywhere is seen by every
	 * later reader, and the fields cannot serve as switch case labels. Worked conversion: this
	 * first value, 2131230946, is 0x7f0800e2, and the last, 2131233584, is 0x7f080b30. Every value
	 * lies between them with the upper half 0x7f08, so none can equal an animation ID, whose upper
	 * half is 0x7f01.
	 */
	public static int abc_ab_share_pack_mtrl_alpha = 2131230946;
	public static int abc_action_bar_item_background_material = 2131230947;
	public static int abc_btn_borderless_material = 2131230948;
	public static int abc_btn_check_material = 2131230949;
	public static int abc_btn_check_material_anim = 2131230950;
	/**
	 * The suffixes _000 and _015 differ by 15, yet the fields hold neighbouring values 2131230951
	 * and 2131230952, so a number inside a name has no arithmetic tie to its ID.
	 */
	public static int abc_btn_check_to_on_mtrl_000 = 2131230951;
	public static int abc_btn_check_to_on_mtrl_015 = 2131230952;
	public static int abc_btn_colored_material = 2131230953;
	public static int abc_btn_default_mtrl_shape = 2131230954;
	public static int abc_btn_radio_material = 2131230955;
	public static int abc_btn_radio_material_anim = 2131230956;
	public static int abc_btn_radio_to_on_mtrl_000 = 2131230957;
	public static int abc_btn_radio_to_on_mtrl_015 = 2131230958;
	public static int abc_btn_switch_to_on_mtrl_00001 = 2131230959;
	public static int abc_btn_switch_to_on_mtrl_00012 = 2131230960;
	public static int abc_cab_background_internal_bg = 2131230961;
	public static int abc_cab_background_top_material = 2131230962;
	public static int abc_cab_background_top_mtrl_alpha = 2131230963;
	public static int abc_control_background_material = 2131230964;
	public static int abc_dialog_material_background = 2131230965;
	public static int abc_edit_text_material = 2131230966;
	public static int abc_ic_ab_back_material = 2131230967;
	public static int abc_ic_arrow_drop_right_black_24dp = 2131230968;
	public static int abc_ic_clear_material = 2131230969;
	public static int abc_ic_commit_search_api_mtrl_alpha = 2131230970;
	public static int abc_ic_go_search_api_material = 2131230971;
	public static int abc_ic_menu_copy_mtrl_am_alpha = 2131230972;
	public static int abc_ic_menu_cut_mtrl_alpha = 2131230973;
	public static int abc_ic_menu_overflow_material = 2131230974;
	public static int abc_ic_menu_paste_mtrl_am_alpha = 2131230975;
	public static int abc_ic_menu_selectall_mtrl_alpha = 2131230976;
	public static int abc_ic_menu_share_mtrl_alpha = 2131230977;
	public static int abc_ic_search_api_material = 2131230978;
	public static int abc_ic_voice_search_api_material = 2131230979;
	public static int abc_item_background_holo_dark = 2131230980;
	public static int abc_item_background_holo_light = 2131230981;
	public static int abc_list_divider_material = 2131230982;
	public static int abc_list_divider_mtrl_alpha = 2131230983;
	public static int abc_list_focused_holo = 2131230984;
	public static int abc_list_longpressed_holo = 2131230985;
	public static int abc_list_pressed_holo_dark = 2131230986;
	public static int abc_list_pressed_holo_light = 2131230987;
	public static int abc_list_selector_background_transition_holo_dark = 2131230988;
	public static int abc_list_selector_background_transition_holo_light = 2131230989;
	public static int abc_list_selector_disabled_holo_dark = 2131230990;
	public static int abc_list_selector_disabled_holo_light = 2131230991;
	public static int abc_list_selector_holo_dark = 2131230992;
	public static int abc_list_selector_holo_light = 2131230993;
	public static int abc_menu_hardkey_panel_mtrl_mult = 2131230994;
	public static int abc_popup_background_mtrl_mult = 2131230995;
	public static int abc_ratingbar_indicator_material = 2131230996;
	public static int abc_ratingbar_material = 2131230997;
	public static int abc_ratingbar_small_material = 2131230998;
	public static int abc_scrubber_control_off_mtrl_alpha = 2131230999;
	public static int abc_scrubber_control_to_pressed_mtrl_000 = 2131231000;
	public static int abc_scrubber_control_to_pressed_mtrl_005 = 2131231001;
	public static int abc_scrubber_primary_mtrl_alpha = 2131231002;
	public static int abc_scrubber_track_mtrl_alpha = 2131231003;
	public static int abc_seekbar_thumb_material = 2131231004;
	public static int abc_seekbar_tick_mark_material = 2131231005;
	public static int abc_seekbar_track_material = 2131231006;
	public static int abc_spinner_mtrl_am_alpha = 2131231007;
	public static int abc_spinner_textfield_background_material = 2131231008;
	public static int abc_star_black_48dp = 2131231009;
	public static int abc_star_half_black_48dp = 2131231010;
	public static int abc_switch_thumb_material = 2131231011;
	public static int abc_switch_track_mtrl_alpha = 2131231012;
	public static int abc_tab_indicator_material = 2131231013;
	public static int abc_tab_indicator_mtrl_alpha = 2131231014;
	public static int abc_text_cursor_material = 2131231015;
	public static int abc_text_select_handle_left_mtrl = 2131231016;
	public static int abc_text_select_handle_middle_mtrl = 2131231017;
	public static int abc_text_select_handle_right_mtrl = 2131231018;
	public static int abc_textfield_activated_mtrl_alpha = 2131231019;
	public static int abc_textfield_default_mtrl_alpha = 2131231020;
	public static int abc_textfield_search_activated_mtrl_alpha = 2131231021;
	public static int abc_textfield_search_default_mtrl_alpha = 2131231022;
	public static int abc_textfield_search_material = 2131231023;
	public static int abc_vector_test = 2131231024;
	/**
	 * The value jumps from 2131231024 to 2131231127 here, a gap of 103. Gaps like this recur, for
	 * example 2131231475 to 2131231527 before design_fab_background, so no field may be computed
	 * from a neighbour by offset.
	 */
	public static int avd_hide_password = 2131231127;
	public static int avd_show_password = 2131231128;
	public static int btn_checkbox_checked_mtrl = 2131231465;
	public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231466;
	public static int btn_checkbox_unchecked_mtrl = 2131231467;
	public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231468;
	public static int btn_radio_off_mtrl = 2131231472;
	public static int btn_radio_off_to_on_mtrl_animation = 2131231473;
	public static int btn_radio_on_mtrl = 2131231474;
	public static int btn_radio_on_to_off_mtrl_animation = 2131231475;
	public static int design_fab_background = 2131231527;
	public static int design_ic_visibility = 2131231528;
	public static int design_ic_visibility_off = 2131231529;
	public static int design_password_eye = 2131231530;
	public static int design_snackbar_background = 2131231531;
	/**
	 * The twelve ic_ entries run from 2131231885 to 2131232359 with uneven spacing, so a field's
	 * position in this list says nothing about the distance between IDs.
	 */
	public static int ic_arrow_back_black_24 = 2131231885;
	public static int ic_clear_black_24 = 2131231990;
	public static int ic_clock_black_24dp = 2131231993;
	public static int ic_keyboard_black_24dp = 2131232193;
	public static int ic_m3_chip_check = 2131232217;
	public static int ic_m3_chip_checked_circle = 2131232218;
	public static int ic_m3_chip_close = 2131232219;
	public static int ic_mtrl_checked_circle = 2131232281;
	public static int ic_mtrl_chip_checked_black = 2131232282;
	public static int ic_mtrl_chip_checked_circle = 2131232283;
	public static int ic_mtrl_chip_close_circle = 2131232284;
	public static int ic_search_black_24 = 2131232359;
	/**
	 * For comparison with the hex animation IDs, 2131232884 converts to 0x7f080874. From here
	 * through the material_ entries, the values are consecutive.
	 */
	public static int m3_avd_hide_password = 2131232884;
	public static int m3_avd_show_password = 2131232885;
	public static int m3_bottom_sheet_drag_handle = 2131232886;
	public static int m3_password_eye = 2131232887;
	public static int m3_popupmenu_background_overlay = 2131232888;
	public static int m3_radiobutton_ripple = 2131232889;
	public static int m3_selection_control_ripple = 2131232890;
	public static int m3_tabs_background = 2131232891;
	public static int m3_tabs_line_indicator = 2131232892;
	public static int m3_tabs_rounded_line_indicator = 2131232893;
	public static int m3_tabs_transparent_background = 2131232894;
	/**
	 * material_ sorts after m3_ and before mtrl_, so its values, 2131232895 through 2131232904,
	 * sit between theirs.
	 */
	public static int material_cursor_drawable = 2131232895;
	public static int material_ic_calendar_black_24dp = 2131232896;
	public static int material_ic_clear_black_24dp = 2131232897;
	public static int material_ic_edit_black_24dp = 2131232898;
	public static int material_ic_keyboard_arrow_left_black_24dp = 2131232899;
	public static int material_ic_keyboard_arrow_next_black_24dp = 2131232900;
	public static int material_ic_keyboard_arrow_previous_black_24dp = 2131232901;
	public static int material_ic_keyboard_arrow_right_black_24dp = 2131232902;
	public static int material_ic_menu_arrow_down_black_24dp = 2131232903;
	public static int material_ic_menu_arrow_up_black_24dp = 2131232904;
	/**
	 * State-pair names are separate fields with distinct values. For example,
	 * mtrl_checkbox_button_icon_checked_unchecked is 2131232949 and
	 * mtrl_checkbox_button_icon_unchecked_checked is 2131232952, so reversing the word order
	 * selects a different ID.
	 */
	public static int mtrl_bottomsheet_drag_handle = 2131232944;
	public static int mtrl_checkbox_button = 2131232945;
	public static int mtrl_checkbox_button_checked_unchecked = 2131232946;
	public static int mtrl_checkbox_button_icon = 2131232947;
	public static int mtrl_checkbox_button_icon_checked_indeterminate = 2131232948;
	public static int mtrl_checkbox_button_icon_checked_unchecked = 2131232949;
	public static int mtrl_checkbox_button_icon_indeterminate_checked = 2131232950;
	public static int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131232951;
	public static int mtrl_checkbox_button_icon_unchecked_checked = 2131232952;
	public static int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131232953;
	public static int mtrl_checkbox_button_unchecked_checked = 2131232954;
	public static int mtrl_dialog_background = 2131232955;
	public static int mtrl_dropdown_arrow = 2131232956;
	public static int mtrl_ic_arrow_drop_down = 2131232957;
	public static int mtrl_ic_arrow_drop_up = 2131232958;
	public static int mtrl_ic_cancel = 2131232959;
	public static int mtrl_ic_check_mark = 2131232960;
	public static int mtrl_ic_checkbox_checked = 2131232961;
	public static int mtrl_ic_checkbox_unchecked = 2131232962;
	public static int mtrl_ic_error = 2131232963;
	public static int mtrl_ic_indeterminate = 2131232964;
	public static int mtrl_navigation_bar_item_background = 2131232965;
	public static int mtrl_popupmenu_background = 2131232966;
	public static int mtrl_popupmenu_background_overlay = 2131232967;
	/**
	 * The same holds for the switch thumbs: mtrl_switch_thumb_checked_pressed is 2131232970 while
	 * mtrl_switch_thumb_pressed_checked is 2131232973.
	 */
	public static int mtrl_switch_thumb = 2131232968;
	public static int mtrl_switch_thumb_checked = 2131232969;
	public static int mtrl_switch_thumb_checked_pressed = 2131232970;
	public static int mtrl_switch_thumb_checked_unchecked = 2131232971;
	public static int mtrl_switch_thumb_pressed = 2131232972;
	public static int mtrl_switch_thumb_pressed_checked = 2131232973;
	public static int mtrl_switch_thumb_pressed_unchecked = 2131232974;
	public static int mtrl_switch_thumb_unchecked = 2131232975;
	public static int mtrl_switch_thumb_unchecked_checked = 2131232976;
	public static int mtrl_switch_thumb_unchecked_pressed = 2131232977;
	public static int mtrl_switch_track = 2131232978;
	public static int mtrl_switch_track_decoration = 2131232979;
	public static int mtrl_tabs_default_indicator = 2131232980;
	public static int navigation_empty_icon = 2131232984;
	/**
	 * Even within this alphabetically contiguous group, values skip: 2131232996 lies between
	 * notification_bg_normal_pressed and notification_icon_background, and 2131232998 lies before
	 * notification_template_icon_bg, so no value here is assigned to those two.
	 */
	public static int notification_action_background = 2131232989;
	public static int notification_bg = 2131232990;
	public static int notification_bg_low = 2131232991;
	public static int notification_bg_low_normal = 2131232992;
	public static int notification_bg_low_pressed = 2131232993;
	public static int notification_bg_normal = 2131232994;
	public static int notification_bg_normal_pressed = 2131232995;
	public static int notification_icon_background = 2131232997;
	public static int notification_template_icon_bg = 2131232999;
	public static int notification_template_icon_low_bg = 2131233000;
	public static int notification_tile_bg = 2131233001;
	public static int notify_panel_notification_icon_bg = 2131233002;
	/**
	 * test_level_drawable is 2131233574, and the tooltip frames take 2131233583 and 2131233584.
	 * The dark and light variants are adjacent only because their names sort next to each other.
	 */
	public static int test_level_drawable = 2131233574;
	public static int tooltip_frame_dark = 2131233583;
	public static int tooltip_frame_light = 2131233584;
}
