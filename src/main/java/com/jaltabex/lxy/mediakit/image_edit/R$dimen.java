/*
 * Holds a single int id, done_btn_margin, in a class that cannot be instantiated.
 */
package com.jaltabex.lxy.mediakit.image_edit;

public final class R$dimen {
  public static int done_btn_margin = 2131165450;

  private R$dimen() {}
}
