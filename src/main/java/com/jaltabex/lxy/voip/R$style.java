/*
 * Holds the two style resource IDs of the voip package, and the private constructor blocks
 * instantiation.
 */
package com.jaltabex.lxy.voip;

public final class R$style {
  public static int VideoCall = 2132018069;

  public static int VideoCallDialogTheme = 2132018070;

  private R$style() {}
}
