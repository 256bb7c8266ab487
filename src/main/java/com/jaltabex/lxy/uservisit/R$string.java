/*
 * Holds string resource IDs as public static int fields, so code can load the uservisit labels,
 * counts and dialog texts by name. The private constructor keeps the class from being
 * instantiated.
 */
package com.jaltabex.lxy.uservisit;

public final class R$string {
  public static int add_contact_user_visit=0x7f13008d;

  public static int app_name=0x7f13013a;

  /**
   * Dialog strings come in lurk and unlurk pairs, each pair with a title and a content entry.
   */
  public static int lurk_dialog_content=0x7f1304a7;

  public static int lurk_dialog_title=0x7f1304a8;

  public static int scan_today_count=0x7f1308e5;

  public static int scan_total_count=0x7f1308e6;

  public static int unlurk_dialog_content=0x7f130c94;

  public static int unlurk_dialog_title=0x7f130c95;

  public static int user_visit_item_add_chat=0x7f130cc1;

  public static int user_visit_item_add_friend=0x7f130cc2;

  public static int user_visit_item_add_lurk=0x7f130cc3;

  public static int user_visit_item_add_unlurk=0x7f130cc4;

  public static int user_visit_item_add_who_visit=0x7f130cc5;

  public static int user_visit_one_key_add_friend=0x7f130cc6;

  public static int user_visit_one_key_lurk=0x7f130cc7;

  public static int user_visit_one_key_unlock=0x7f130cc8;

  private R$string() {
  }
}
