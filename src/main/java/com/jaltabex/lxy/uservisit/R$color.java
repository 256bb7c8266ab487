/*
 * Holds two color resource IDs as public static ints for lookup in code.
 */
package com.jaltabex.lxy.uservisit;

public final class R$color {
  public static int color_6d4d24=0x7f060043;

  public static int selector_text_color_tab_bar=0x7f060464;

  private R$color() {
  }
}
