/*
 * Pairs attribute-id arrays with index fields: each index is the position of one attribute's id in
 * its array, and the array entries equal the matching R$attr values.
 */
package com.jaltabex.lxy.webview;

public final class R$styleable {
  public static int AVLoadingIndicatorView_indicatorColor = 0x00000000;

  public static int AVLoadingIndicatorView_indicatorName = 0x00000001;

  public static int AVLoadingIndicatorView_wmaxHeight = 0x00000002;

  public static int AVLoadingIndicatorView_wmaxWidth = 0x00000003;

  public static int AVLoadingIndicatorView_wminHeight = 0x00000004;

  public static int AVLoadingIndicatorView_wminWidth = 0x00000005;

  /**
   * Index 0 into ClearEditText, whose only entry equals R$attr.isGray.
   */
  public static int ClearEditText_isGray = 0;

  /**
   * Entry order must match the indices 0 to 5 above: indicatorColor, indicatorName, wmaxHeight,
   * wmaxWidth, wminHeight, wminWidth.
   */
  public static int[] AVLoadingIndicatorView = { 0x7f0402e6, 0x7f0402ea, 0x7f040773, 0x7f040774, 0x7f040775, 0x7f040776 };

  public static int[] ClearEditText = { 0x7f040306 };

  private R$styleable() {}
}
