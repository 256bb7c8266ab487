/*
 * Holds two animation resource identifiers as static non-final ints.
 */
package com.jaltabex.lxy.webview;

public final class R$anim {
  public static int pop_hide_anim = 0x7f010076;

  public static int pop_show_anim = 0x7f010077;

  private R$anim() {}
}
