/*
 * Holds five int ids under animation names as public static fields; the private constructor means
 * the values are only ever read through the class.
 */
package com.jaltabex.lxy.mediakit.image_edit;

public final class R$anim {
  public static int abc_slide_in_bottom = 2130771974;

  public static int abc_slide_out_bottom = 2130771976;

  public static int fade_in_medium = 2130772054;

  public static int slide_in_right = 2130772097;

  public static int slide_out_right = 2130772100;

  private R$anim() {}
}
