package com.jaltabex.lxy.sync.config

import java.util.concurrent.ConcurrentHashMap

import org.json.JSONObject

/**
 * Dynamic config className
 */
interface IDynamicConfig {

  //配置名称
  enum class Type(val value: String) {
    //朋友圈配置
    MOMENTS("feed"),
    //公开个人主页设置
    CONTACTCARD("contactCard"),
    //拆红包后的扫一扫拍一拍运营位
    REDPACKET("red"),
    //点对点转账运营位配置
    TRANSFER("transfer"),
    //波能相投运营位配置
    PEOPLE_MATCH("peopleMatch"),
    /**
     * 小程序配置，小程序平台使用，考虑分发灰度使用
     */
    MINI_PROGRAMS("miniApp"),
    //收藏是否有效运营位配置
    SAVELX("savelx"),
    /**
     * 红包提示配置
     */
    REDAGREE("red_agree"),
    /**
     * 附近配置
     */
    NEARBY("nearby"),
    /**
     * 通知引导
     */
    NOTIFYGUIDE("notifyGuide"),
    /**
     * 通知引导banner
     */
    NOTIFYGUIDEBANNER("notifyGuideBanner"),
    /**
     * 我Tab页相关配置
     */
    NEWMYTAB("newmytab"),
    /**
     * 忽略电池优化
     */
    IGNOREBATTERY("ignoreBattery"),
    /**
     * 链接预加载
     */
    LINKLOAD("linkLoad"),
    /**
     * webview外部链接icon展示开关
     */
    WEBURLLIST("feedsLinkIcon"),
    /**
     * 对Android用户监测相册异常情况，并进行引导
     */
    SCAN_ALBUM_BATTERY("android_scanalbumbattery"),
    /**
     * android APP的监测相册白名单
     *
     */
    SCAN_WHITE_LIST("scanWhiteList"),
    /**
     * android APP青少年模式
     */
    TEENGAERSMODE("teenagersMode"),
    /**
     * 设置权限管理
     *
     */
    AUTHORITYMANAGEMENT("authoritymanagement_android"),
    /**
     * 多账号种能力账号升级状态
     */
    ENHANCEDCONTACT("enhancedContact"),
    /**
     * SDK账号引流
     */
    INVITEFRIENDS("inviteFriends"),
    /**
     * 通讯录权限引导
     */
    CONTACTPERMISSIONGUIDE("contactPermissionGuide"),
    /**
     * 服务号配置
     */
    SERVICE_ACCOUNT_CFG("Service_number_cfg"),
    /**
     * 圈子配置
     */
    CIRCLE_CONFIG("circleConfig"),
    /** * 用户风险等级配置 */
    RISK_USER("risk_user"),
    /**
     * 消息tab - 附近好友在线的运营位
     */
    MESSAGE_NEARBY("messageNearby"),

    /**
     * 横幅广告配置
     * "我"tab
     */
    AD_CONFIG_MINE_BANNER("wf_ad_mepage_banner_android"),

    /**
     * 横幅广告配置
     * 发现tab
     */
    AD_CONFIG_EXPLORE_BANNER("wf_ad_explore_banner_android"),
    /**
     * feed广告
     * 附近tab
     */
    AD_CONFIG_NEARBY_FEED("wf_ad_nearby_feed_android"),
    /**
     * feed广告
     * 发现tab
     */
    AD_CONFIG_FOUND_FEED("wf_ad_found_feed_android"),
    /**
     * feed广告
     * 个人主页
     */
    AD_CONFIG_PERSONAL_FEED("wf_ad_personalpage_feed_android"),
    /**
     * feed广告
     * 想认识你
     */
    AD_CONFIG_WANT_MEET_FEED("wf_ad_config_want_meet_feed"),
    /**
     * feed广告
     * 逛逛
     */
    AD_CONFIG_STROLL_FEED("wf_ad_stroll_feed_android"),
    /**
     * draw广告
     * 发现 - 故事
     */
    AD_CONFIG_STORY_DISCOVER_DRAW("wf_ad_config_story_discover_draw"),
    /**
     * draw广告
     * 用户主页 - 故事
     */
    AD_CONFIG_STORY_USER_DETAIL_DRAW("wf_ad_config_story_user_detail_draw"),

    /**
     * 激励视频广告
     * AI工坊
     */
    AD_CONFIG_AI_WORK_SHOP_REWARD("wf_ad_config_ai_work_shop_reward"),

    /**
     * 激励视频广告
     * T宝箱
     */
    AD_CONFIG_T_BOX_REWARD("wf_ad_config_t_box_reward"),

    /**
     * 激励视频广告
     * 想认识你
     */
    AD_CONFIG_WANT_MEET_REWARD("wf_ad_config_want_meet_reward"),
    /**
     * 开屏广告
     */
    AD_CONFIG_SPLASH("wf_ad_config_splash"),

    /**
     * 插屏广告
     * 附近tab
     */
    AD_CONFIG_NEARBY_INTERSTITIAL("wf_ad_config_nearby_interstitial"),

    /**
     * 插屏广告
     * 想认识你
     */
    AD_CONFIG_WANT_MEET_INTERSTITIAL("wf_ad_config_want_meet_interstitial"),

    /**
     * 插屏广告
     * 访客
     */
    AD_CONFIG_VISITOR_INTERSTITIAL("wf_ad_config_visitor_interstitial"),

    /**
     * VIP配置
     */
    VIP_CONFIG("vipConfig"),
    /**
     * T宝箱百宝箱
     */
    TBOX_CONFIG("tboxConfig"),
    /**
     * 百宝罐
     */
    BBG_CONFIG("bbgConfig"),
    /**
     * These constants have no description. As with every other constant, the string value is what
     * matches the server config key, so it must stay exactly as written.
     */
    AI_PAY_CONFIG("aiPayConfig"),
    RED_MISSION_CONFIG("redMissionConfig"),
    /**
     * The key string differs from the constant name, so search by value when tracing this config.
     */
    RED_PACKET_ENTRANCE_CONFIG("discover_red_packet_entrance_3"),

    /**
     * AI工坊三级地址
     */
    AI_WORKSHOP_CONFIG("aiWorkShopConfig"),

    /**
     * 故事 视频 压缩 开关
     */
    STORY_VIDEO_COMPRESS("storyVideoCompress"),


    /**
     * Recofy喜欢相关配置列表
     */
    RECOFY_CONFIG("recofyConfig"),

    /**
     * 签到相关配置列表
     */
    POWER_SIGN_IN("powerSignIn"),

    /**
     * 订阅礼物配置列表
      */
    AI_SUBSCRIBE_GIFTPANEL("aiSubscribeGiftPanel")

  }

  /**
   * ConcurrentHashMap lets readers look up items while updateInfo or update write entries from
   * another thread. It rejects null keys and values, so an item that is not present must be left
   * out rather than stored as null. The map itself is nullable, and callers must handle that too.
   */
  val configMap: ConcurrentHashMap<String, IDynamicItem>?

  fun getDynamicConfig(type: Type): IDynamicItem?

  fun getDynamicConfig(typeValue: String): IDynamicItem?

  /**
   * 判断是否包含运营位配置
   *
   * @param config 运营位的json配置
   * @return true:包含动态运营位配置 false:不包含动态运营位配置
   */
  fun isContainDyConfig(config: JSONObject?): Boolean

  /**
   * 用配置数据初始化运营位配置
   * <br></br>详情参考：[update]
   *
   * @param config DynamicEntity的json序列化对象
   */
  fun updateInfo(config: JSONObject?)

  /**
   * 将一次更新的运营位配置合并到现有的配置中
   * <br></br>详情参考：[updateInfo]
   *
   * @param config DynamicEntity的json序列化对象
   */
  fun update(config: JSONObject?)
}
