/*
 * Holds integer dimension resource IDs for the voip package as public static fields, and the
 * private constructor blocks instantiation.
 */
package com.jaltabex.lxy.voip;

public final class R$dimen {
  public static int manychats_text_size_big = 2131165991;

  public static int video_call_button_size = 2131166489;

  public static int video_call_group_button_size = 2131166490;

  public static int video_call_normal_button_size = 2131166491;

  private R$dimen() {}
}
