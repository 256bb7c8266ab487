/*
 * Holds fourteen view ids as non-final public static int fields, listed in name order with values
 * rising in step. Not being final, they are not compile-time constants, so switch statements
 * cannot use them as case labels.
 */
package com.jaltabex.lxy.permission;

/**
 * Resource ids.
 * 
 */
public final class R$id {

  private R$id() {}

  public static int add_to_safe_zone_btn = 0x7f0a00ae;

  public static int background_decription = 0x7f0a013a;

  public static int click_icon = 0x7f0a0345;

  public static int click_text = 0x7f0a0346;

  public static int icon = 0x7f0a0692;

  public static int overlay_notice = 0x7f0a0b61;

  public static int permission_desc = 0x7f0a0b8c;

  public static int permission_icon = 0x7f0a0b8e;

  public static int permission_title = 0x7f0a0b93;

  public static int preview_layout = 0x7f0a0c05;

  public static int switch_image = 0x7f0a0e3f;

  public static int text1 = 0x7f0a0ea0;

  public static int text2 = 0x7f0a0ea1;

  public static int toolbar = 0x7f0a0f1d;
}
