/*
 * Holds three drawable resource ids as non-final static ints; instances cannot be made.
 */
package com.jaltabex.lxy.pay;

/**
 * Resource ids.
 * 
 */
public final class R$drawable {

  private R$drawable() {}

  public static int icon_pay_alipay = 0x7f0807bc;

  public static int icon_pay_purse = 0x7f0807bd;

  public static int icon_pay_wx = 0x7f0807be;
}
