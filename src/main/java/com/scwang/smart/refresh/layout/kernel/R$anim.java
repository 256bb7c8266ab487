/*
 * Holds 44 public static int identifiers, one for each named animation-type resource, each written
 * as a hexadecimal literal whose high 16 bits are 0x7f01. The class has no methods and no instance
 * state: callers read a field by name and pass the int to whatever lookup consumes it. The fields
 * are not final, so they are not compile-time constants; javac does not inline them into callers,
 * and they cannot be used as switch case labels.
 */
package com.scwang.smart.refresh.layout.kernel;

/** @noinspection ALL */
public final class R$anim {
  /**
   * Values rise with name order but are not consecutive: abc_tooltip_exit is 0x7f01000b and the
   * next field is 0x7f01001c, 17 higher. Never compute an identifier from a neighbour by adding an
   * offset.
   */
  public static int abc_fade_in = 0x7f010000;
  public static int abc_fade_out = 0x7f010001;
  public static int abc_grow_fade_in_from_bottom = 0x7f010002;
  public static int abc_popup_enter = 0x7f010003;
  public static int abc_popup_exit = 0x7f010004;
  public static int abc_shrink_fade_out_from_bottom = 0x7f010005;
  public static int abc_slide_in_bottom = 0x7f010006;
  public static int abc_slide_in_top = 0x7f010007;
  public static int abc_slide_out_bottom = 0x7f010008;
  public static int abc_slide_out_top = 0x7f010009;
  public static int abc_tooltip_enter = 0x7f01000a;
  public static int abc_tooltip_exit = 0x7f01000b;
  public static int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f01001c;
  public static int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f01001d;
  public static int btn_checkbox_to_checked_icon_null_animation = 0x7f01001e;
  public static int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f01001f;
  public static int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010020;
  public static int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010021;
  public static int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010022;
  public static int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010023;
  public static int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f010024;
  public static int btn_radio_to_on_mtrl_dot_group_animation = 0x7f010025;
  public static int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f010026;
  public static int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f010027;
  public static int design_bottom_sheet_slide_in = 0x7f01003f;
  public static int design_bottom_sheet_slide_out = 0x7f010040;
  public static int design_snackbar_in = 0x7f010041;
  public static int design_snackbar_out = 0x7f010042;
  /**
   * Another jump: design_snackbar_out is 0x7f010042 and this field is 0x7f010057, a difference of
   * 0x15 = 21.
   */
  public static int fragment_fast_out_extra_slow_in = 0x7f010057;
  public static int linear_indeterminate_line1_head_interpolator = 0x7f01005c;
  public static int linear_indeterminate_line1_tail_interpolator = 0x7f01005d;
  public static int linear_indeterminate_line2_head_interpolator = 0x7f01005e;
  public static int linear_indeterminate_line2_tail_interpolator = 0x7f01005f;
  public static int m3_bottom_sheet_slide_in = 0x7f010064;
  public static int m3_bottom_sheet_slide_out = 0x7f010065;
  public static int m3_motion_fade_enter = 0x7f010066;
  public static int m3_motion_fade_exit = 0x7f010067;
  public static int m3_side_sheet_enter_from_left = 0x7f010068;
  public static int m3_side_sheet_enter_from_right = 0x7f010069;
  public static int m3_side_sheet_exit_to_left = 0x7f01006a;
  public static int m3_side_sheet_exit_to_right = 0x7f01006b;
  public static int mtrl_bottom_sheet_slide_in = 0x7f01006d;
  public static int mtrl_bottom_sheet_slide_out = 0x7f01006e;
  public static int mtrl_card_lowers_interpolator = 0x7f01006f;

  /**
   * The private constructor stops code outside this class from creating instances, so the class is
   * used only through its static fields.
   */
  private R$anim() {}
}
