/*
 * Holds four layout resource ids, listed in name order with rising values, in a class that cannot
 * be instantiated.
 */
package com.jaltabex.lxy.permission;

/**
 * Resource ids.
 * 
 */
public final class R$layout {

  private R$layout() {}

  public static int activity_boot_and_background_overlay = 0x7f0d0027;

  public static int activity_boot_and_background_overlay_spec = 0x7f0d0028;

  public static int activity_huawei_boot_and_background_guide = 0x7f0d005c;

  public static int layout_dialog_permission_float_des = 0x7f0d0231;
}
