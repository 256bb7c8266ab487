/*
 * Holds three int ids, image_edit_done, image_edit_reset and image_edit_send, as static fields of
 * a class with only a private constructor.
 */
package com.jaltabex.lxy.mediakit.image_edit;

public final class R$string {
  public static int image_edit_done = 2131952648;

  public static int image_edit_reset = 2131952650;

  public static int image_edit_send = 2131952651;

  private R$string() {}
}
