/*
 * Holds layout resource IDs as public static ints, so code can inflate the uservisit screens,
 * fragment and list items by name.
 */
package com.jaltabex.lxy.uservisit;

public final class R$layout {
  public static int activity_user_visit=0x7f0d00a1;

  public static int activity_user_visitor_plan_b=0x7f0d00a2;

  public static int fragment_user_visit=0x7f0d010c;

  public static int item_end_empty=0x7f0d012d;

  public static int item_user_visit=0x7f0d0194;

  public static int item_user_visit_footer=0x7f0d0195;

  public static int item_user_visit_plan_b=0x7f0d0196;

  private R$layout() {
  }
}
