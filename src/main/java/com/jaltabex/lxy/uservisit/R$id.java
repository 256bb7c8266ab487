/*
 * Holds view ID constants as public static int fields. Code passes them to lookups such as
 * findViewById to reach views in the uservisit layouts. The fields are static and not final, so
 * any code reading one gets the value held at that moment. The private constructor keeps the class
 * from being instantiated.
 */
package com.jaltabex.lxy.uservisit;

public final class R$id {
  public static int action_layout=0x7f0a0064;

  /**
   * The entries ending in plan_b form their own set of IDs, apart from the plain ones such as
   * iv_avatar and tv_name.
   */
  public static int compose_user_visit_plan_b=0x7f0a0370;

  public static int footer_normal=0x7f0a054a;

  public static int iv_avatar=0x7f0a0775;

  public static int iv_avatar_item_user_visit_plan_b=0x7f0a0777;

  public static int iv_gender=0x7f0a07a3;

  public static int iv_vip=0x7f0a080b;

  public static int iv_vip_item_user_visit_plan_b=0x7f0a080c;

  public static int recycler=0x7f0a0c5f;

  public static int refresh_layout=0x7f0a0c75;

  public static int rv_user_visit_plan_b=0x7f0a0cf3;

  public static int scan_count_layout=0x7f0a0d03;

  public static int srl_user_visitor_plan_b=0x7f0a0dd7;

  public static int state_view=0x7f0a0de7;

  public static int state_view_user_visitor_plan_b=0x7f0a0de8;

  /**
   * Each of the three tabs has three IDs: one for the tab_bar container, one for its text and one
   * for its line.
   */
  public static int tab_bar_line_me_visit_who=0x7f0a0e4f;

  public static int tab_bar_line_who_visit_me=0x7f0a0e50;

  public static int tab_bar_line_who_visit_ta=0x7f0a0e51;

  public static int tab_bar_me_visit_who=0x7f0a0e52;

  public static int tab_bar_text_me_visit_who=0x7f0a0e53;

  public static int tab_bar_text_who_visit_me=0x7f0a0e54;

  public static int tab_bar_text_who_visit_ta=0x7f0a0e55;

  public static int tab_bar_who_visit_me=0x7f0a0e56;

  public static int tab_bar_who_visit_ta=0x7f0a0e57;

  public static int toolbar=0x7f0a0f1d;

  public static int tv_action=0x7f0a0fa1;

  public static int tv_age_item_user_visit_plan_b=0x7f0a0fa5;

  public static int tv_chat_item_user_visit_plan_b=0x7f0a0fde;

  public static int tv_footer_item_user_visit=0x7f0a101e;

  public static int tv_name=0x7f0a1059;

  public static int tv_name_item_user_visit_plan_b=0x7f0a105b;

  public static int tv_one_key_action=0x7f0a1065;

  public static int tv_online_item_user_visit_plan_b=0x7f0a1067;

  public static int tv_recent_time=0x7f0a1087;

  public static int tv_today_scan_count=0x7f0a10c0;

  public static int tv_total_scan_count=0x7f0a10c5;

  public static int tv_visit_count_item_user_visit_plan_b=0x7f0a10e3;

  public static int view_pager=0x7f0a117f;

  private R$id() {
  }
}
