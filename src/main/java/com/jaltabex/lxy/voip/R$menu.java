/*
 * Holds the single menu resource ID of the voip package, and the private constructor blocks
 * instantiation.
 */
package com.jaltabex.lxy.voip;

public final class R$menu {
  public static int manychats_menu_user_selection = 2131689472;

  private R$menu() {}
}
