/*
 * Holds attribute identifiers as static non-final ints; each value here reappears as an entry in
 * an R$styleable array.
 */
package com.jaltabex.lxy.webview;

public final class R$attr {
  public static int indicatorColor = 0x7f0402e6;

  public static int indicatorName = 0x7f0402ea;

  public static int isGray = 0x7f040306;

  public static int wmaxHeight = 0x7f040773;

  public static int wmaxWidth = 0x7f040774;

  public static int wminHeight = 0x7f040775;

  public static int wminWidth = 0x7f040776;

  private R$attr() {}
}
