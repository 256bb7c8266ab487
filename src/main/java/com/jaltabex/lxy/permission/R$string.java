/*
 * Holds 93 string resource ids as public static int fields, listed in name order with values that
 * rise in the same order. The fields are not final, so they are not compile-time constants: they
 * cannot serve as switch case labels, each read fetches the current field value, and any code in
 * the program could reassign one. The private constructor leaves the class usable only through its
 * static fields.
 */
package com.jaltabex.lxy.permission;

/**
 * Resource ids.
 * 
 */
public final class R$string {

  private R$string() {}

  /**
   * An id is only a key into the string resources; no text is held here, so changing a message
   * means editing the resource, not this field.
   */
  public static int acquire_permission = 0x7f130036;

  public static int added_to_safe_zone = 0x7f13009a;

  /**
   * The audio guide group has a generic entry plus four suffixed ones, while the camera guide
   * group below has the same four suffixes and no generic entry.
   */
  public static int allow_audio_permission_guide_generic = 0x7f130122;

  public static int allow_audio_permission_guide_huawei = 0x7f130123;

  public static int allow_audio_permission_guide_mi = 0x7f130124;

  public static int allow_audio_permission_guide_oppo = 0x7f130125;

  public static int allow_audio_permission_guide_vivo = 0x7f130126;

  public static int allow_audio_record_permission = 0x7f130127;

  public static int allow_auto_boot = 0x7f130128;

  /**
   * The content id has no suffix, while the four title ids after it each carry one.
   */
  public static int allow_boot_and_background_permissions_content = 0x7f130129;

  public static int allow_boot_and_background_permissions_title_huawei = 0x7f13012a;

  public static int allow_boot_and_background_permissions_title_mi = 0x7f13012b;

  public static int allow_boot_and_background_permissions_title_oppo = 0x7f13012c;

  public static int allow_boot_and_background_permissions_title_vivo = 0x7f13012d;

  public static int allow_camera_permission = 0x7f13012e;

  public static int allow_camera_permission_guide_huawei = 0x7f13012f;

  public static int allow_camera_permission_guide_mi = 0x7f130130;

  public static int allow_camera_permission_guide_oppo = 0x7f130131;

  public static int allow_camera_permission_guide_vivo = 0x7f130132;

  public static int already_get_background_permission = 0x7f130133;

  public static int check_this_switch = 0x7f1301a8;

  public static int click_to_add_to_safe_zone = 0x7f130245;

  public static int click_to_allow_auto_boot = 0x7f130246;

  public static int go_to_set = 0x7f130394;

  public static int huawei_allow_boot_and_background_permissions_step_1 = 0x7f1303fe;

  public static int huawei_allow_boot_and_background_permissions_step_2 = 0x7f1303ff;

  public static int huawei_boot_and_background_permissions_description = 0x7f130400;

  public static int huawei_boot_background_tips = 0x7f130401;

  public static int huawei_cannot_receive_messages = 0x7f130402;

  public static int mi_allow_boot_and_background_permissions_step_1 = 0x7f1305b2;

  public static int mi_allow_boot_and_background_permissions_step_2 = 0x7f1305b3;

  public static int mi_boot_and_background_permissions_description = 0x7f1305b4;

  public static int mi_boot_background_tips = 0x7f1305b5;

  public static int mi_cannot_receive_messages = 0x7f1305b6;

  /**
   * Nine notification_guide_ ids: three btn_ ids, four content ids counting the bare one, and two
   * title ids.
   */
  public static int notification_guide_btn_go_open = 0x7f1306d2;

  public static int notification_guide_btn_go_setting = 0x7f1306d3;

  public static int notification_guide_btn_next_time = 0x7f1306d4;

  public static int notification_guide_content = 0x7f1306d5;

  public static int notification_guide_content_agent = 0x7f1306d6;

  public static int notification_guide_content_apply = 0x7f1306d7;

  public static int notification_guide_content_chat = 0x7f1306d8;

  public static int notification_guide_title = 0x7f1306d9;

  public static int notification_guide_title2 = 0x7f1306da;

  public static int oppo_boot_background_tips = 0x7f130729;

  /**
   * Six per_type_des_ ids; camera_and_audio is its own entry, separate from the audio and camera
   * ones.
   */
  public static int per_type_des_audio = 0x7f1307e9;

  public static int per_type_des_camera = 0x7f1307ea;

  public static int per_type_des_camera_and_audio = 0x7f1307eb;

  public static int per_type_des_contact = 0x7f1307ec;

  public static int per_type_des_location = 0x7f1307ed;

  public static int per_type_des_store = 0x7f1307ef;

  /**
   * The 26 per_usage_ ids run from chat_audio through story_audio in name order.
   */
  public static int per_usage_chat_audio = 0x7f1307f0;

  public static int per_usage_chat_audiocall = 0x7f1307f1;

  public static int per_usage_chat_camera = 0x7f1307f2;

  public static int per_usage_chat_enter = 0x7f1307f3;

  public static int per_usage_chat_send_image = 0x7f1307f4;

  public static int per_usage_chat_send_location = 0x7f1307f5;

  public static int per_usage_chat_videocall = 0x7f1307f6;

  public static int per_usage_chat_voip = 0x7f1307f7;

  public static int per_usage_circle_save_image = 0x7f1307f8;

  public static int per_usage_circle_select_avatar_image = 0x7f1307f9;

  public static int per_usage_circle_select_cover_image = 0x7f1307fa;

  public static int per_usage_circle_select_tool_image = 0x7f1307fb;

  public static int per_usage_circle_send_location = 0x7f1307fc;

  public static int per_usage_contact = 0x7f1307fd;

  public static int per_usage_face_to_face = 0x7f1307fe;

  public static int per_usage_media_pick_camera = 0x7f1307ff;

  public static int per_usage_media_pick_storage = 0x7f130800;

  public static int per_usage_media_pick_storage_headicon = 0x7f130801;

  public static int per_usage_moment_publish_storage = 0x7f130802;

  public static int per_usage_people_nearby = 0x7f130803;

  public static int per_usage_people_radar = 0x7f130804;

  public static int per_usage_personal_location = 0x7f130805;

  public static int per_usage_read_qrcode_from_image = 0x7f130806;

  public static int per_usage_scan_camera = 0x7f130807;

  public static int per_usage_story = 0x7f130808;

  public static int per_usage_story_audio = 0x7f130809;

  public static int permission_alert_dialog_cancel = 0x7f13080b;

  public static int permission_alert_dialog_setting = 0x7f13080c;

  public static int permission_alert_dialog_title = 0x7f13080d;

  public static int permission_guile_title = 0x7f130814;

  public static int permission_no_adapter = 0x7f130816;

  public static int share_dialog_stay = 0x7f13099a;

  public static int steps = 0x7f130a05;

  /**
   * Nine string_permission_ ids, a different set from the per_type_des_ group: it adds calendar,
   * phone_state, videocall and videorecord and has no camera_and_audio entry.
   */
  public static int string_permission_audio = 0x7f130ac3;

  public static int string_permission_calendar = 0x7f130ac4;

  public static int string_permission_camera = 0x7f130ac5;

  public static int string_permission_contact = 0x7f130ac6;

  public static int string_permission_location = 0x7f130ac7;

  public static int string_permission_phone_state = 0x7f130acb;

  public static int string_permission_storage = 0x7f130acc;

  public static int string_permission_videocall = 0x7f130acd;

  public static int string_permission_videorecord = 0x7f130ace;

  /**
   * Nothing enforces the name and value ordering of this class; it holds only as the fields are
   * listed, ending with this highest value.
   */
  public static int swipe_list_to_find_kouxin = 0x7f130b64;
}
