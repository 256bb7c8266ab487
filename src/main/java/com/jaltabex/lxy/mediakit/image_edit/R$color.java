/*
 * Holds ten int ids under color names as public static fields of a class with only a private
 * constructor, so the values are read through the class and never through an instance.
 */
package com.jaltabex.lxy.mediakit.image_edit;

public final class R$color {
  public static int blackish = 2131099694;

  public static int checkbox_color = 2131099710;

  public static int colorAccent = 2131099711;

  public static int colorGreen = 2131099712;

  public static int colorPrimary = 2131099713;

  public static int colorPrimaryDark = 2131099714;

  public static int f3f5f6 = 2131099781;

  public static int gray = 2131099790;

  public static int transparent_black = 2131100820;

  public static int white = 2131100910;

  private R$color() {}
}
