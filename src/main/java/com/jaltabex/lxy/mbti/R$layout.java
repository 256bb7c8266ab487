/*
 * Holds integer layout ids as static, non-final fields; each binding class inflates one of them,
 * for example activity_mbti_chat for ActivityMbtiChatBinding.
 */
package com.jaltabex.lxy.mbti;

public final class R$layout {
  public static int activity_mbti_chat = 2131558505;

  public static int layout_mbti_answer_message = 2131559099;

  public static int layout_mbti_options = 2131559100;

  public static int layout_mbti_pick_age = 2131559101;

  public static int layout_mbti_question_message = 2131559102;

  public static int layout_mbti_result = 2131559103;

  public static int layout_mbti_result_message = 2131559104;

  public static int layout_toolbar_custom_mbti_chat = 2131559205;

  private R$layout() {}
}
