/*
 * Holds eight int ids under layout names as static fields of a class that cannot be instantiated.
 * The values rise down the list from activity_image_edit to sticker_view.
 */
package com.jaltabex.lxy.mediakit.image_edit;

public final class R$layout {
  public static int activity_image_edit = 2131558494;

  public static int crop_image_view = 2131558587;

  public static int fragment_crop = 2131558642;

  public static int fragment_photo_editor = 2131558650;

  public static int item_filter_layout = 2131558704;

  public static int photo_editor_view = 2131559578;

  public static int popwindow = 2131559588;

  public static int sticker_view = 2131559597;

  private R$layout() {}
}
