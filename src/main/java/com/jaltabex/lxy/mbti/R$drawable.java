/*
 * Holds a single drawable resource id as a static int field that is not final.
 */
package com.jaltabex.lxy.mbti;

public final class R$drawable {
  public static int shape_white_corner12 = 2131233532;

  private R$drawable() {}
}
