/*
 * Holds eleven drawable resource ids as public static int fields that are not final, so they are
 * not compile-time constants and cannot serve as switch case labels.
 */
package com.jaltabex.lxy.permission;

/**
 * Resource ids.
 * 
 */
public final class R$drawable {

  private R$drawable() {}

  public static int boot_and_backgroud_pv_bg = 0x7f0802e6;

  public static int ic_no_message = 0x7f080621;

  public static int ic_per_audio = 0x7f080634;

  public static int ic_per_camera = 0x7f080635;

  public static int ic_per_camera_audio = 0x7f080636;

  public static int ic_per_contact = 0x7f080637;

  public static int ic_per_loc = 0x7f080638;

  public static int ic_per_store = 0x7f080639;

  public static int lock_huawei = 0x7f08084d;

  public static int permission_guide_click_icon = 0x7f080970;

  public static int permission_guide_up_arrow = 0x7f080971;
}
