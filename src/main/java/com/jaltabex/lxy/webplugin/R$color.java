/*
 * Integer identifier of one color resource; the class cannot be instantiated.
 */
package com.jaltabex.lxy.webplugin;

public final class R$color {
  public static int lzhu_auth_allow_text = 2131099826;

  private R$color() {}
}
