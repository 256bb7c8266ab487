/*
 * Holds layout resource identifiers as static non-final ints; the values rise in the same order as
 * the names, and the private constructor prevents instances.
 */
package com.jaltabex.lxy.webview;

public final class R$layout {
  public static int item_browser_share = 0x7f0d0127;

  public static int layout_broswer_popup_share = 0x7f0d020a;

  public static int layout_browser_error = 0x7f0d020b;

  public static int layout_pop_more = 0x7f0d02d9;

  public static int layout_webview_error = 0x7f0d0343;

  public static int layout_webview_loading = 0x7f0d0344;

  public static int lxy_test = 0x7f0d03ec;

  private R$layout() {}
}
