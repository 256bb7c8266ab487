/*
 * Int identifiers for attribute resources, one static field per attribute, in a class whose
 * private constructor keeps it from being instantiated. These literals are written in hexadecimal,
 * unlike the decimal ones in the sibling holders, but they are ordinary int values. The fields are
 * not final, so they are not compile-time constants: they cannot serve as switch case labels, and
 * any assignment would change what every later reader sees.
 */
package com.jaltabex.lxy.imkit;

public final class R$attr {
  /**
   * Entries follow character-code order, so uppercase DK_ names come before lowercase ones and
   * take the lowest values.
   */
  public static int DK_line_color = 0x7f040000;
  public static int DK_text_color = 0x7f040001;
  public static int banner_default_image = 0x7f04007a;
  public static int banner_layout = 0x7f04007b;
  public static int cy_color_indicator = 0x7f0401da;
  public static int cy_height_indicator = 0x7f0401db;
  public static int cy_radius_indicator = 0x7f0401dc;
  public static int cy_space_horizontal = 0x7f0401dd;
  public static int cy_space_vertical = 0x7f0401de;
  public static int cy_width_indicator_max = 0x7f0401df;
  public static int cy_width_indicator_selected = 0x7f0401e0;
  public static int delay_time = 0x7f0401f2;
  public static int gravity = 0x7f0402af;
  public static int image_scale_type = 0x7f0402e2;
  public static int indicator_drawable_selected = 0x7f0402ee;
  public static int indicator_drawable_unselected = 0x7f0402ef;
  public static int indicator_height = 0x7f0402f0;
  public static int indicator_margin = 0x7f0402f1;
  public static int indicator_width = 0x7f0402f9;
  public static int is_auto_play = 0x7f04030c;
  public static int location_side = 0x7f0403b0;
  public static int lxradius = 0x7f0403cc;
  public static int maxSize = 0x7f04040c;
  public static int max_height = 0x7f04040f;
  public static int proportion_height = 0x7f0404e9;
  public static int proportion_width = 0x7f0404ea;
  public static int scroll_time = 0x7f040542;
  public static int side = 0x7f04057b;
  public static int singleLine = 0x7f040585;
  public static int text_color = 0x7f040690;
  public static int title_background = 0x7f0406cb;
  public static int title_height = 0x7f0406cc;
  public static int title_textcolor = 0x7f0406cd;
  public static int title_textsize = 0x7f0406ce;

  private R$attr() {
  }
}
