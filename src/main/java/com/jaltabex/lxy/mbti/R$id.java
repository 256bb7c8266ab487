/*
 * Holds integer view ids as static fields, one per named view, whose names match the ids the
 * binding classes in this document look up, such as chat_recycler, msg_txt and pick_age. Several
 * names are shared across layouts: avatar and msg_txt are used by more than one message binding,
 * and title by both the toolbar and result-message bindings. Because the fields are not final, any
 * code could reassign them, and readers always see the current value.
 */
package com.jaltabex.lxy.mbti;

public final class R$id {
  public static int action_container = 2131361884;

  public static int actionbar_ai_label = 2131361915;

  public static int avatar = 2131362084;

  public static int chat_recycler = 2131362448;

  public static int desc = 2131362810;

  public static int error_view = 2131362953;

  public static int iv_back_toolbar = 2131363705;

  public static int jump_report = 2131363860;

  public static int later = 2131363876;

  public static int loading = 2131364066;

  public static int msg_container = 2131364381;

  public static int msg_txt = 2131364385;

  public static int options = 2131364688;

  public static int pick_age = 2131364792;

  public static int poster = 2131364843;

  public static int retry = 2131365021;

  public static int state = 2131365348;

  public static int title = 2131365633;

  public static int toolbar = 2131365661;

  /**
   * The private constructor stops the class from being instantiated, so its fields are only read
   * statically.
   */
  private R$id() {}
}
