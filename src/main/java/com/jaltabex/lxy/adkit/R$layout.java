/*
 * Holds integer identifiers for ad layouts. Five feed areas (moment, nearby, personal, stroll,
 * want_meet) each have the same six variants: download-app info, group picture, icon source, large
 * picture, large video and native express. A lookup picks the feed prefix and then the variant.
 * There are also a few standalone layouts: an empty item, a download-info dialog and a discover
 * fragment. The fields are static but not final.
 */
package com.jaltabex.lxy.adkit;

public final class R$layout {
  public static int fragment_storty_discover = 2131558651;

  public static int layout_ad_download_info = 2131558893;

  public static int listitem_ad_empty = 2131559384;

  /**
   * A new feed area would need all six variants, since each existing prefix defines a complete
   * set.
   */
  public static int moment_down_app_info_layout = 2131559469;

  public static int moment_listitem_ad_group_pic = 2131559470;

  public static int moment_listitem_ad_icon_source_layout = 2131559471;

  public static int moment_listitem_ad_large_pic = 2131559472;

  public static int moment_listitem_ad_large_video = 2131559473;

  public static int moment_listitem_ad_native_express = 2131559474;

  public static int nearby_down_app_info_layout = 2131559519;

  public static int nearby_listitem_ad_group_pic = 2131559520;

  public static int nearby_listitem_ad_icon_source_layout = 2131559521;

  public static int nearby_listitem_ad_large_pic = 2131559522;

  public static int nearby_listitem_ad_large_video = 2131559523;

  public static int nearby_listitem_ad_native_express = 2131559524;

  public static int personal_down_app_info_layout = 2131559571;

  public static int personal_listitem_ad_group_pic = 2131559572;

  public static int personal_listitem_ad_icon_source_layout = 2131559573;

  public static int personal_listitem_ad_large_pic = 2131559574;

  public static int personal_listitem_ad_large_video = 2131559575;

  public static int personal_listitem_ad_native_express = 2131559576;

  public static int stroll_down_app_info_layout = 2131559603;

  public static int stroll_listitem_ad_group_pic = 2131559604;

  public static int stroll_listitem_ad_icon_source_layout = 2131559605;

  public static int stroll_listitem_ad_large_pic = 2131559606;

  public static int stroll_listitem_ad_large_video = 2131559607;

  public static int stroll_listitem_ad_native_express = 2131559608;

  public static int want_meet_down_app_info_layout = 2131559644;

  public static int want_meet_listitem_ad_group_pic = 2131559645;

  public static int want_meet_listitem_ad_icon_source_layout = 2131559646;

  public static int want_meet_listitem_ad_large_pic = 2131559647;

  public static int want_meet_listitem_ad_large_video = 2131559648;

  public static int want_meet_listitem_ad_native_express = 2131559649;

  /**
   * The private constructor blocks instances; access goes only through the static fields.
   */
  private R$layout() {}
}
