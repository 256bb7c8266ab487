/*
 * Holds three string resource ids as non-final static ints; instances cannot be made.
 */
package com.jaltabex.lxy.pay;

/**
 * Resource ids.
 * 
 */
public final class R$string {

  private R$string() {}

  public static int pay_name_alipay = 0x7f130743;

  public static int pay_name_ls = 0x7f130744;

  public static int pay_name_wx = 0x7f130745;
}
