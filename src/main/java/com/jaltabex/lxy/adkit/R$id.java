/*
 * Holds integer identifiers for view elements in the ad layouts. List items use the iv_listitem_
 * and tv_listitem_ prefixes. The download-info dialog uses the app name, version, developer,
 * permission, privacy and description fields, with separate entries for link text. The fields are
 * static but not final, so any reassignment changes what every later lookup finds.
 */
package com.jaltabex.lxy.adkit;

public final class R$id {
  public static int ad_container_layout = 2131361938;

  public static int ad_download_app_info = 2131361939;

  public static int ad_view_info = 2131361941;

  public static int btn_listitem_creative = 2131362281;

  public static int container_draw = 2131362697;

  public static int content_line = 2131362717;

  public static int head_line = 2131363410;

  public static int icon_source_layout = 2131363484;

  public static int iv_ad_close = 2131363694;

  public static int iv_ad_logo = 2131363695;

  public static int iv_close = 2131363720;

  public static int iv_dislike = 2131363730;

  public static int iv_listitem_dislike = 2131363768;

  /**
   * The dislike icon and its surrounding layout have separate entries, so the two can be looked up
   * on their own.
   */
  public static int iv_listitem_dislike_layout = 2131363769;

  public static int iv_listitem_express = 2131363770;

  public static int iv_listitem_icon = 2131363771;

  /**
   * Three numbered image slots follow the single image entry, which suggests a group-picture item
   * with up to three images.
   */
  public static int iv_listitem_image = 2131363772;

  public static int iv_listitem_image1 = 2131363773;

  public static int iv_listitem_image2 = 2131363774;

  public static int iv_listitem_image3 = 2131363775;

  public static int iv_listitem_video = 2131363776;

  public static int iv_listitem_vip_hide_ad = 2131363777;

  public static int layout_image_group = 2131363936;

  public static int line = 2131363988;

  public static int ll_date = 2131364044;

  public static int media_container_layout = 2131364229;

  public static int tv_app_name = 2131365815;

  public static int tv_app_version = 2131365817;

  public static int tv_day = 2131365883;

  public static int tv_description = 2131365891;

  public static int tv_description_url = 2131365892;

  public static int tv_develop_name = 2131365894;

  /**
   * The source label has a second entry with a numeric suffix for a second place where the source
   * is shown.
   */
  public static int tv_listitem_ad_source = 2131365957;

  public static int tv_listitem_ad_source_1 = 2131365958;

  public static int tv_listitem_ad_title = 2131365959;

  public static int tv_month = 2131365972;

  public static int tv_permission = 2131365999;

  public static int tv_permission_url = 2131366002;

  public static int tv_personal_ad = 2131366003;

  public static int tv_privacy = 2131366012;

  public static int tv_privacy_url = 2131366013;

  public static int view_listitem_image_measure = 2131366267;

  /**
   * The private constructor blocks instances; only the static fields are meant to be read.
   */
  private R$id() {}
}
