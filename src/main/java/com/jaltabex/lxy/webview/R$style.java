/*
 * Holds style and theme identifiers as static non-final ints; the private constructor prevents
 * instances.
 */
package com.jaltabex.lxy.webview;

public final class R$style {
  public static int AVLoadingIndicatorView = 0x7f140000;

  public static int BrowserDialog = 0x7f140142;

  public static int MyPopupWindow_anim_style = 0x7f1401b5;

  public static int NoTitleBarTheme = 0x7f1401bc;

  public static int WebActivityTransparentTheme = 0x7f14039a;

  public static int adjustResizeFitTransparent = 0x7f14051c;

  private R$style() {}
}
