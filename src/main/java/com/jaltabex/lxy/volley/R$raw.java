/*
 * Integer identifier of one raw resource; the private constructor prevents instances.
 */
package com.jaltabex.lxy.volley;

public final class R$raw {
  public static int zhangxin_bks = 2131886114;

  private R$raw() {}
}
