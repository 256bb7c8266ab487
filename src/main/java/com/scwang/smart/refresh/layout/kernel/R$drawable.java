/*
 * Holds 180 public static int identifiers for named drawable-type resources, each a hexadecimal
 * literal whose high 16 bits are 0x7f08, in the same shape as the animation table. The values rise
 * strictly in the alphabetical order of the names, from 0x7f0800e2 to 0x7f080b30, and no two
 * fields share a value, so an int read here matches exactly one name in this class. Nothing is
 * computed at run time: each read returns whatever value the field holds at that moment.
 */
package com.scwang.smart.refresh.layout.kernel;

/** @noinspection ALL */
public final class R$drawable {
  /**
   * The first value is 0x7f0800e2, not 0x7f080000, so the low 16 bits cannot serve as a zero-based
   * index into this table. 0xe2 is 226, yet this is the first of 180 fields.
   */
  public static int abc_ab_share_pack_mtrl_alpha = 0x7f0800e2;
  public static int abc_action_bar_item_background_material = 0x7f0800e3;
  public static int abc_btn_borderless_material = 0x7f0800e4;
  public static int abc_btn_check_material = 0x7f0800e5;
  public static int abc_btn_check_material_anim = 0x7f0800e6;
  public static int abc_btn_check_to_on_mtrl_000 = 0x7f0800e7;
  public static int abc_btn_check_to_on_mtrl_015 = 0x7f0800e8;
  public static int abc_btn_colored_material = 0x7f0800e9;
  public static int abc_btn_default_mtrl_shape = 0x7f0800ea;
  public static int abc_btn_radio_material = 0x7f0800eb;
  public static int abc_btn_radio_material_anim = 0x7f0800ec;
  public static int abc_btn_radio_to_on_mtrl_000 = 0x7f0800ed;
  public static int abc_btn_radio_to_on_mtrl_015 = 0x7f0800ee;
  /**
   * The numeric suffixes in names bear no arithmetic link to the values: the _00001 and _00012
   * entries differ by 11 in their names but by one in value (0x7f0800ef and 0x7f0800f0).
   */
  public static int abc_btn_switch_to_on_mtrl_00001 = 0x7f0800ef;
  public static int abc_btn_switch_to_on_mtrl_00012 = 0x7f0800f0;
  public static int abc_cab_background_internal_bg = 0x7f0800f1;
  public static int abc_cab_background_top_material = 0x7f0800f2;
  public static int abc_cab_background_top_mtrl_alpha = 0x7f0800f3;
  public static int abc_control_background_material = 0x7f0800f4;
  public static int abc_dialog_material_background = 0x7f0800f5;
  public static int abc_edit_text_material = 0x7f0800f6;
  public static int abc_ic_ab_back_material = 0x7f0800f7;
  public static int abc_ic_arrow_drop_right_black_24dp = 0x7f0800f8;
  public static int abc_ic_clear_material = 0x7f0800f9;
  public static int abc_ic_commit_search_api_mtrl_alpha = 0x7f0800fa;
  public static int abc_ic_go_search_api_material = 0x7f0800fb;
  public static int abc_ic_menu_copy_mtrl_am_alpha = 0x7f0800fc;
  public static int abc_ic_menu_cut_mtrl_alpha = 0x7f0800fd;
  public static int abc_ic_menu_overflow_material = 0x7f0800fe;
  public static int abc_ic_menu_paste_mtrl_am_alpha = 0x7f0800ff;
  /**
   * The low 16 bits carry over here: 0x7f0800ff plus one is 0x7f080100, so the third byte steps
   * from 00 to 01 while 0x7f08 stays fixed. Comparisons and range checks must use the full int,
   * not the low byte alone.
   */
  public static int abc_ic_menu_selectall_mtrl_alpha = 0x7f080100;
  public static int abc_ic_menu_share_mtrl_alpha = 0x7f080101;
  public static int abc_ic_search_api_material = 0x7f080102;
  public static int abc_ic_voice_search_api_material = 0x7f080103;
  public static int abc_item_background_holo_dark = 0x7f080104;
  public static int abc_item_background_holo_light = 0x7f080105;
  public static int abc_list_divider_material = 0x7f080106;
  public static int abc_list_divider_mtrl_alpha = 0x7f080107;
  public static int abc_list_focused_holo = 0x7f080108;
  public static int abc_list_longpressed_holo = 0x7f080109;
  public static int abc_list_pressed_holo_dark = 0x7f08010a;
  public static int abc_list_pressed_holo_light = 0x7f08010b;
  public static int abc_list_selector_background_transition_holo_dark = 0x7f08010c;
  public static int abc_list_selector_background_transition_holo_light = 0x7f08010d;
  public static int abc_list_selector_disabled_holo_dark = 0x7f08010e;
  public static int abc_list_selector_disabled_holo_light = 0x7f08010f;
  public static int abc_list_selector_holo_dark = 0x7f080110;
  public static int abc_list_selector_holo_light = 0x7f080111;
  public static int abc_menu_hardkey_panel_mtrl_mult = 0x7f080112;
  public static int abc_popup_background_mtrl_mult = 0x7f080113;
  public static int abc_ratingbar_indicator_material = 0x7f080114;
  public static int abc_ratingbar_material = 0x7f080115;
  public static int abc_ratingbar_small_material = 0x7f080116;
  public static int abc_scrubber_control_off_mtrl_alpha = 0x7f080117;
  public static int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080118;
  public static int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080119;
  public static int abc_scrubber_primary_mtrl_alpha = 0x7f08011a;
  public static int abc_scrubber_track_mtrl_alpha = 0x7f08011b;
  public static int abc_seekbar_thumb_material = 0x7f08011c;
  public static int abc_seekbar_tick_mark_material = 0x7f08011d;
  public static int abc_seekbar_track_material = 0x7f08011e;
  public static int abc_spinner_mtrl_am_alpha = 0x7f08011f;
  public static int abc_spinner_textfield_background_material = 0x7f080120;
  public static int abc_star_black_48dp = 0x7f080121;
  public static int abc_star_half_black_48dp = 0x7f080122;
  public static int abc_switch_thumb_material = 0x7f080123;
  public static int abc_switch_track_mtrl_alpha = 0x7f080124;
  public static int abc_tab_indicator_material = 0x7f080125;
  public static int abc_tab_indicator_mtrl_alpha = 0x7f080126;
  public static int abc_text_cursor_material = 0x7f080127;
  public static int abc_text_select_handle_left_mtrl = 0x7f080128;
  public static int abc_text_select_handle_middle_mtrl = 0x7f080129;
  public static int abc_text_select_handle_right_mtrl = 0x7f08012a;
  public static int abc_textfield_activated_mtrl_alpha = 0x7f08012b;
  public static int abc_textfield_default_mtrl_alpha = 0x7f08012c;
  public static int abc_textfield_search_activated_mtrl_alpha = 0x7f08012d;
  public static int abc_textfield_search_default_mtrl_alpha = 0x7f08012e;
  public static int abc_textfield_search_material = 0x7f08012f;
  public static int abc_vector_test = 0x7f080130;
  /**
   * A wide jump opens here: abc_vector_test is 0x7f080130 and this field is 0x7f080197, a gap of
   * 0x67 = 103. Nothing lies between them in this class.
   */
  public static int avd_hide_password = 0x7f080197;
  public static int avd_show_password = 0x7f080198;
  /**
   * A larger jump: avd_show_password is 0x7f080198 and this field is 0x7f0802e9, 0x151 = 337
   * higher.
   */
  public static int btn_checkbox_checked_mtrl = 0x7f0802e9;
  public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0802ea;
  public static int btn_checkbox_unchecked_mtrl = 0x7f0802eb;
  public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0802ec;
  /**
   * Even within one name prefix the values can skip. The btn_checkbox run ends at 0x7f0802ec and
   * btn_radio_off_mtrl is 0x7f0802f0, leaving 0x2ed through 0x2ef unused here. A same-prefix group
   * therefore cannot be walked by adding one.
   */
  public static int btn_radio_off_mtrl = 0x7f0802f0;
  public static int btn_radio_off_to_on_mtrl_animation = 0x7f0802f1;
  public static int btn_radio_on_mtrl = 0x7f0802f2;
  public static int btn_radio_on_to_off_mtrl_animation = 0x7f0802f3;
  /**
   * The five design_ fields run without holes, from 0x7f080327 to 0x7f08032b.
   */
  public static int design_fab_background = 0x7f080327;
  public static int design_ic_visibility = 0x7f080328;
  public static int design_ic_visibility_off = 0x7f080329;
  public static int design_password_eye = 0x7f08032a;
  public static int design_snackbar_background = 0x7f08032b;
  /**
   * The ic_ fields spread widely instead of forming a block: 0x48d, 0x4f6, 0x4f9, 0x5c1 and so on,
   * where the first step alone is 0x4f6 - 0x48d = 0x69 = 105.
   */
  public static int ic_arrow_back_black_24 = 0x7f08048d;
  public static int ic_clear_black_24 = 0x7f0804f6;
  public static int ic_clock_black_24dp = 0x7f0804f9;
  public static int ic_keyboard_black_24dp = 0x7f0805c1;
  public static int ic_m3_chip_check = 0x7f0805d9;
  public static int ic_m3_chip_checked_circle = 0x7f0805da;
  public static int ic_m3_chip_close = 0x7f0805db;
  public static int ic_mtrl_checked_circle = 0x7f080619;
  public static int ic_mtrl_chip_checked_black = 0x7f08061a;
  public static int ic_mtrl_chip_checked_circle = 0x7f08061b;
  public static int ic_mtrl_chip_close_circle = 0x7f08061c;
  public static int ic_search_black_24 = 0x7f080667;
  /**
   * From here the m3_ values 0x874 through 0x87e (eleven fields) and the material_ values 0x87f
   * through 0x888 (ten fields) are consecutive. That gives twenty-one fields in a row that each
   * differ by exactly one.
   */
  public static int m3_avd_hide_password = 0x7f080874;
  public static int m3_avd_show_password = 0x7f080875;
  public static int m3_bottom_sheet_drag_handle = 0x7f080876;
  public static int m3_password_eye = 0x7f080877;
  public static int m3_popupmenu_background_overlay = 0x7f080878;
  public static int m3_radiobutton_ripple = 0x7f080879;
  public static int m3_selection_control_ripple = 0x7f08087a;
  public static int m3_tabs_background = 0x7f08087b;
  public static int m3_tabs_line_indicator = 0x7f08087c;
  public static int m3_tabs_rounded_line_indicator = 0x7f08087d;
  public static int m3_tabs_transparent_background = 0x7f08087e;
  public static int material_cursor_drawable = 0x7f08087f;
  public static int material_ic_calendar_black_24dp = 0x7f080880;
  public static int material_ic_clear_black_24dp = 0x7f080881;
  public static int material_ic_edit_black_24dp = 0x7f080882;
  public static int material_ic_keyboard_arrow_left_black_24dp = 0x7f080883;
  public static int material_ic_keyboard_arrow_next_black_24dp = 0x7f080884;
  public static int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080885;
  public static int material_ic_keyboard_arrow_right_black_24dp = 0x7f080886;
  public static int material_ic_menu_arrow_down_black_24dp = 0x7f080887;
  public static int material_ic_menu_arrow_up_black_24dp = 0x7f080888;
  /**
   * The mtrl_ block is also unbroken. It runs from 0x7f0808b0 to 0x7f0808d4, which is 0x24 + 1 =
   * 37 values for the 37 fields in this run.
   */
  public static int mtrl_bottomsheet_drag_handle = 0x7f0808b0;
  public static int mtrl_checkbox_button = 0x7f0808b1;
  public static int mtrl_checkbox_button_checked_unchecked = 0x7f0808b2;
  public static int mtrl_checkbox_button_icon = 0x7f0808b3;
  public static int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f0808b4;
  public static int mtrl_checkbox_button_icon_checked_unchecked = 0x7f0808b5;
  public static int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f0808b6;
  public static int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f0808b7;
  public static int mtrl_checkbox_button_icon_unchecked_checked = 0x7f0808b8;
  public static int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f0808b9;
  public static int mtrl_checkbox_button_unchecked_checked = 0x7f0808ba;
  public static int mtrl_dialog_background = 0x7f0808bb;
  public static int mtrl_dropdown_arrow = 0x7f0808bc;
  public static int mtrl_ic_arrow_drop_down = 0x7f0808bd;
  public static int mtrl_ic_arrow_drop_up = 0x7f0808be;
  public static int mtrl_ic_cancel = 0x7f0808bf;
  public static int mtrl_ic_check_mark = 0x7f0808c0;
  public static int mtrl_ic_checkbox_checked = 0x7f0808c1;
  public static int mtrl_ic_checkbox_unchecked = 0x7f0808c2;
  public static int mtrl_ic_error = 0x7f0808c3;
  public static int mtrl_ic_indeterminate = 0x7f0808c4;
  public static int mtrl_navigation_bar_item_background = 0x7f0808c5;
  public static int mtrl_popupmenu_background = 0x7f0808c6;
  public static int mtrl_popupmenu_background_overlay = 0x7f0808c7;
  public static int mtrl_switch_thumb = 0x7f0808c8;
  public static int mtrl_switch_thumb_checked = 0x7f0808c9;
  public static int mtrl_switch_thumb_checked_pressed = 0x7f0808ca;
  public static int mtrl_switch_thumb_checked_unchecked = 0x7f0808cb;
  public static int mtrl_switch_thumb_pressed = 0x7f0808cc;
  public static int mtrl_switch_thumb_pressed_checked = 0x7f0808cd;
  public static int mtrl_switch_thumb_pressed_unchecked = 0x7f0808ce;
  public static int mtrl_switch_thumb_unchecked = 0x7f0808cf;
  public static int mtrl_switch_thumb_unchecked_checked = 0x7f0808d0;
  public static int mtrl_switch_thumb_unchecked_pressed = 0x7f0808d1;
  public static int mtrl_switch_track = 0x7f0808d2;
  public static int mtrl_switch_track_decoration = 0x7f0808d3;
  public static int mtrl_tabs_default_indicator = 0x7f0808d4;
  /**
   * The step resumes with a hole: the last mtrl_ value is 0x8d4 and this field is 0x8d8, skipping
   * three values.
   */
  public static int navigation_empty_icon = 0x7f0808d8;
  public static int notification_action_background = 0x7f0808dd;
  public static int notification_bg = 0x7f0808de;
  public static int notification_bg_low = 0x7f0808df;
  public static int notification_bg_low_normal = 0x7f0808e0;
  public static int notification_bg_low_pressed = 0x7f0808e1;
  public static int notification_bg_normal = 0x7f0808e2;
  public static int notification_bg_normal_pressed = 0x7f0808e3;
  /**
   * Two single-value holes fall inside the notification run. 0x8e4 is skipped before this field
   * and 0x8e6 before the next, so the run covers 0x8dd to 0x8ea with twelve fields, not fourteen.
   */
  public static int notification_icon_background = 0x7f0808e5;
  public static int notification_template_icon_bg = 0x7f0808e7;
  public static int notification_template_icon_low_bg = 0x7f0808e8;
  public static int notification_tile_bg = 0x7f0808e9;
  public static int notify_panel_notification_icon_bg = 0x7f0808ea;
  /**
   * The last wide jump: notify_panel_notification_icon_bg is 0x7f0808ea and this field is
   * 0x7f080b26, 0x23c = 572 higher.
   */
  public static int test_level_drawable = 0x7f080b26;
  public static int tooltip_frame_dark = 0x7f080b2f;
  /**
   * This is the largest value in the class. The full span 0x7f080b30 - 0x7f0800e2 = 0xa4e = 2638,
   * so the range holds 2639 possible values but only 180 fields. Any lookup keyed on these ints
   * needs a map or search, not a dense array.
   */
  public static int tooltip_frame_light = 0x7f080b30;

  /**
   * Outside code cannot instantiate the class. Because the static fields are not final and no
   * instance holds its own copy, assigning one changes the value that every later read through
   * this class returns.
   */
  private R$drawable() {}
}
