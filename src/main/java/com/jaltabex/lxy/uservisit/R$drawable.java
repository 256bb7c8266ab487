/*
 * Holds drawable resource IDs as public static int fields, so code can refer to shapes by name.
 * The private constructor keeps the class from being instantiated.
 */
package com.jaltabex.lxy.uservisit;

public final class R$drawable {
  public static int shape_border_brown_btn=0x7f080a22;

  public static int shape_grey_dot=0x7f080a55;

  /**
   * The vip and not_vip entries come in pairs, one drawable for each state.
   */
  public static int shape_item_action_bg_user_visit_not_vip=0x7f080a5c;

  public static int shape_item_action_bg_user_visit_vip=0x7f080a5d;

  public static int shape_item_card_bg=0x7f080a5f;

  public static int shape_tab_bar_line_bg=0x7f080ad5;

  public static int shape_user_visit_bottom_action_bg=0x7f080aef;

  public static int shape_user_visit_one_key_action_bg_not_vip=0x7f080af0;

  public static int shape_user_visit_one_key_action_bg_vip=0x7f080af1;

  private R$drawable() {
  }
}
