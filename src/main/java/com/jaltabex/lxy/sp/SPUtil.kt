/*
 * Keeps small app settings in MMKV through MMKVUtil, split into separate stores named after the
 * SCENE enum constants. A caller pairs a SCENE with a key, either a string constant or one built
 * at call time by the get...Key functions, then writes with saveValue and reads with the typed
 * getters. The getters all go through the private getValue, which uses the runtime type of the
 * default to pick the MMKVUtil reader; saveValue picks its branch from the value written. Only
 * Long, Int, String, Float and Boolean are handled, and any other type throws
 * IllegalArgumentException.
 */
package com.jaltabex.lxy.sp

import kotlin.jvm.JvmStatic
import unnamed.IntentUtils

/**
 * As a Kotlin object there is a single instance, and it holds nothing but compile-time constants,
 * so every persisted value lives in the stores behind MMKVUtil.
 */
object SPUtil {
    // 使用 MMKV 存储的键 enum
    enum class SCENE {
        SETTING, //设置相关
        APP_COMMON, //应用相关共同信息
        UTILS, // Utils
        CHAT, //聊天
        CONTACT, //通讯录
        PUSH, //推送
        ANR, //ANR
        VERSION, //版本
        PERMISSION, //权限
        WEBVIEW, //Webview
        NOTIFY_GUIDE, //开启通知
        MOMENTS, //圈子
        NEARBY, //附近的人
        PRIVACY_DIALOG, //隐私弹框
        TAB_ENTRANCE_CELL_STATUS,
        CHAT_RISK, // 聊天风险检测
        VOIP, //音视频通话
        /**
         * CIRCLE and MOMENTS carry the same label, yet they are two independent stores. A key
         * written under one is not visible under the other.
         */
        CIRCLE, //圈子
        MYTAB, // 我的tab
        DISTAB, // 发现tab
        JSAPI, //JSApi某些业务使用
        AD, //广告
        FISSION, //裂变
        BBG, //bbg 邀请
        STORY, //故事
        DEVICE, // 设备
        LOCATION_CACHE, //定位请求策略 缓存数据
        AI_WORK_SHOP, //AI工作坊
        AI_INTIMACY, //亲密任务
        AI_AGENT, //AI广场
        MBTI,
        DHID_CONFIG,
        GIFT,
        USER,
        STROLL, // 漫游模块
        APP_UPDATE, // 升级
        THREAD

    }

    //=============================  默认 =============================
    const val KEY_IMPROVE_UPDATE_SEX = "improve_update_sex" // 完善资料时，是否要修改过性别
    const val KEY_IMPROVE_SIGN_SHOWED = "nearby_sign_showed"

    const val PERMISSION_GRANTED_TAG = "permission_granted_tag"
    const val PERMISSION_FIRST_SHOW_TAG = "permission_first_show_tag"

    const val KEY_SOFT_INPUT_HEIGHT = "soft_input_height_n2"
    const val NOTIFICATION_PERMISSION_GUIDE_SHOW_TIMEMILLIS = "notification_permission_guide_show_timemillis"
    const val NOTIFICATION_PERMISSION_GUIDE_SHOW_COUNT = "notification_permission_guide_show_count"

    const val KEY_APP_EVALUATE_ACTIVE_DAYS = "app_evaluate_active_day"
    const val KEY_APP_EVALUATE_CHECK_TIME = "app_evaluate_check_time"
    const val KEY_APP_EVALUATE_LATEST_ACTIVE_TIME = "app_evaluate_latest_active_time"
    const val KEY_APP_EVALUATE_HAS_SHOW = "app_evaluate_has_show"

    const val KEY_NEW_USER_REGISTER_TIME = "key_new_user_register_time"
    const val KEY_CURRENT_VERSION_CODE = "sp_current_version_code"
    const val KEY_LAST_VERSION_CODE = "sp_last_version_code"
    const val KEY_FIRST_TIME_TO_BACKGROUND = "firstTimeToBackground"
    const val KEY_USER_INITED_TIME = "key_inited_time"
    const val KEY_APP_LOCAL_SMID = "local_smid"
    const val KEY_ORIG_CHANNEL_ID = "orig_channel_id"
    const val KEY_PUBLISH_TEXT_DRAFT = "sp_publish_text_draft"
    const val KEY_PHONE_CONTACT_UNREAD_COUNT = "sp_phone_contact_unread_count"
    const val KEY_PHONE_CONTACT_UNREAD_COUNT_VISIBILITY =
        "sp_phone_contact_unread_count_visibility"
    const val KEY_PHONE_CONTACT_UPLOAD_GUIDE_SHOW = "key_phone_contact_upload_guide_show"

    const val KEY_RECOMMEND_PHONE_CONTACT_VISIBILITY =
        "sp_recommend_phone_contact_visibility"
    const val KEY_NEARBY_NOTIFY_EXIT = "nearby_notify_exit" // 附近的人后台通知是否出现过
    const val KEY_RECOMMEND_CONTACT_CARD_DELET_TIME =
        "sp_recommend_contact_card_delet_time"
    /**
     * Keys in this group are plain fixed strings, so each names exactly one entry per scene,
     * whichever caller writes it.
     */
    const val KEY_ANR_UPLOAD = "sp_key_anr_upload"

    const val KEY_NOTIFICATION_LOG_COUNT = "sp_notification_log_count"
    const val KEY_NOTIFICATION_LOG_TIME = "sp_notification_log_data"

    const val KEY_ONE_KEY_STRANGER_RESTORE_PAGE = "key_one_key_stranger_restore_page"
    const val KEY_ONE_KEY_STRANGER_SCHEDULE = "key_one_key_stranger_schedule"
    const val KEY_ONE_KEY_STRANGER_HAS_SHOW = "key_one_key_stranger_has_show"
    const val KEY_HAS_SHOW_PHONE_CONTACT_RECOMMEND_GUIDE_DIALOG =
        "key_has_show_phone_contact_recommend_guide_dialog"

    const val KEY_REVERSE_CONTACTS_SCHEDULE = "key_reverse_contacts_schedule"
    const val KEY_REVERSE_CONTACTS_CONTENT = "key_reverse_contacts_content"
    const val KEY_FISSION_BANNER = "key_fission_banner"

    const val KEY_ADD_INVITER_SCHEDULE = "key_add_inviter_schedule"
    const val KEY_ADD_INVITER_CONTENT = "key_add_inviter_content"
    const val KEY_CONTACTS_RECOMMEND_SCHEDULE = "key_contacts_recommend_schedule"
    const val KEY_CONTACTS_RECOMMEND_CONTENT = "key_contacts_recommend_content"
    const val KEY_WSM_CLICK_TIME = "key_wsm_click_time"
    const val KEY_ACCEPT_LIMIT_DAILY_DATE = "key_accept_limit_daily_date"
    const val KEY_NEARBY_NEW_USER_RED_NUM = "key_nearby_new_user_red_num" // 新用户首页打招呼红点数量
    const val KEY_PREFERENCE_PRIVACY_AGREE = "key_preference_privacy_agree"
    const val KEY_PREFERENCE_DEVICE_ID = "key_preference_device_id"

    const val KEY_DISCOVER_TAB_FETCH_MILLIS = "key_discover_tab_fetch_millis"
    const val KEY_DISCOVER_TAB_API_DATA = "key_discover_tab_api_data"
    const val KEY_DISCOVER_TAB_API_RECOMMEND_AGENTS =
        "key_discover_tab_api_recommend_agents"

    const val KEY_MBTI_CHAT_JSON = "key_mbti_chat_json"
    const val KEY_BROWSER_PKG = "sp_browser_pkg"
    const val KEY_BROWSER_CLASS = "sp_browser_class"
    const val KEY_BROWSER_ONES = "sp_browser_ones"
    const val KEY_FIRST_SHOW_HOME = "is_first_show_home"
    const val KEY_OAID = "key_oaid"
    const val KEY_OAID_CER_PEM = "key_oaid_cer_pem"
    const val KEY_FIRST_SEND_MESSAGE = "is_first_message"
    const val KEY_FIRST_LAUNCH_BOOLEAN = "is_first_launch"
    const val KEY_FIRST_LOGIN = "is_first_login"
    const val KEY_LASTEST_COPY_TO_CLIP_BOARD = "key_lastest_copy_to_clip_board"
    const val KEY_FIRST_ENTER_NEARBY = "is_first_enter_nearby"
    const val KEY_LAST_NEARBY_GENDER = "last_nearby_gender"
    const val KEY_LAST_GET_NEARBY_TIME = "last_get_nearby_time"
    const val KEY_FIRST_ENTER_GREET = "is_first_enter_greet"
    const val KEY_CONTACT_REQUEST_SYNC_TAG = "key_contact_request_sync"
    const val KEY_LITTLE_SEC_RECOMMEND_FRIEND = "key_little_sec_recommend_friend"
    const val KEY_DHID_CONFIG_DATA = "key_dhid_config_data"
    const val KEY_DHID_CONFIG_DATA_NEW = "key_dhid_config_data_new"
    const val KEY_GIFT_RIBBONS_VERSION = "key_gift_ribbons_version"

    /**
     * The text actually persisted here is key_gift_exposed. Any stored data matches that string,
     * whatever the constant is called.
     */
    const val KEY_GIFT_PINNED = "key_gift_exposed"
    /**
     * Unlike most keys, this value ends in a trailing _of_. If a caller appends an identifier,
     * each identifier gets its own entry; used as is, it is one shared entry.
     */
    const val KEY_CIRCLE_GROUP_HISTORY_SYNC = "key_circle_group_history_of_"

    const val THREAD_NOTIFICATION_UPDATE_NOTIFY_CONFIG = "thread_notification_update_notify_config"
    const val THREAD_NOTIFICATION_GUIDE_TIME = "thread_notification_guide_time"
    const val THREAD_NOTIFICATION_GUIDE_INTERVAL = "thread_notification_guide_interval"

    /**
     * Ends in _of_ like KEY_CIRCLE_GROUP_HISTORY_SYNC, so the same point about appended text
     * applies here.
     */
    const val KEY_NOTICE_LOCAL_SHOW_STATUS = "key_circle_notice_local_show_status_of_"
    const val KEY_FIRST_SHORTCUT = "is_first_shortcut"

    const val KEY_UPDATE_USER = "update_user"

    const val KEY_REVERSE_RECOMMEND_RESTORE = "key_reverse_recommend_restore"

    const val KEY_QUALITY_RECOMMEND_ENTITY = "key_quality_recommend_entity"
    const val KEY_GROUP_AGENT_JOIN_SCHEDULE = "key_group_agent_join_schedule"
    const val KEY_CONTACT_ALERT_CONTENT_APPLY = "key_contact_alert_content_apply"
    const val KEY_CONTACT_ALERT_CONTENT_PASSIVE = "key_contact_alert_content_passive"

    const val KEY_PUSH_INIT_EVENT = "sp_push_init_event"

    const val KEY_CHAT_TAB_FIXED_LINK_EXT = "key_chat_tab_fixed_link_ext"
    const val KEY_GROUP_REDPACKET_NOTICE_ITEM = "key_group_redpacket_notice_item"

    const val KEY_NOTIFY_PER_LAST_STATUS = "notify_per_last_status"
    const val KEY_NOTIFY_PER_LAST_UPLOAD_TIME_NEW = "notify_per_last_upload_new"

    const val KEY_HIGH_NODE_INVITE_ENTITY = "key_high_node_invite_entity"

    const val KEY_LOW_DEAL_ALERT_ENTITY = "key_low_deal_alert_entity"

    const val KEY_PRIVACY_DIALOG_VERSION = "key_privacy_dialog_version"
    const val KEY_PRIVACY_DIALOG_VERSION_CLICK = "key_privacy_dialog_version"
    const val KEY_PRIVACY_SETTING_PERSONALIZED_AD = "key_settings_privacy_personalized_ad"

    //开发者设置
    const val KEY_SETTING_SERVERTYPE = "sp_setting_servertype"

    const val KEY_CHATTER_INPUT = "chatter_input_format"

    // 最近使用的表情
    const val KEY_EXPREEISON_ITEM = "last_expression_item"

    //群聊
    const val KEY_GROUP_PHOTO_PINNED = "key_group_photo_pinned"
    const val KEY_AGENT_GROUP_ROOM_ID = "key_agent_group_room_id"

    const val KEY_FIRST_GUIDE_MOMENT = "sp_first_guide_moment"
    const val KEY_FIRST_PUBLISH_PICTURE = "sp_first_publish_picture"
    const val KEY_FIRST_FRIEND_RECOMMEND = "sp_first_friend_recommend"

    const val KEY_WHO_WATCHED_ME_CARD_UPDATE_TIME_MILLIONS = "sp_key_who_watched_me_card_update_time_millions"

    /**
     * 增量通讯录生效
     */
    const val SP_KEY_ENHANCED_LAST_CLICK_DATE = "sp_key_enhanced_last_click_date" //上次点击开启增量同步的日期。
    const val KEY_CONTACT_ENHANCED_CONTACT_INSERT_DATE_TIME_MILLIONS = "key_contact_enhanced_contact_insert_date_time_millions" //加入通讯录的日期
    const val KEY_CONTACT_ENHANCED_CANCEL_COUNT = "key_contact_enhanced_cancel_count" //"我知道了"的点击次数
    const val KEY_CONTACT_ENHANCED_IGNORE_TIMESTAMP = "key_contact_enhanced_ignore_timestamp" //点击”不再显示“时，当时的时间戳

    /**
     * 隐私政策相关的配置内容文件
     */
    @JvmStatic
    fun getPrivacyConfigKey(): String {
        // The key is computed on every call from IntentUtils.appendUid instead of being held in a
        // constant. Whatever appendUid returns at that moment is used, and a caller that caches
        // the result keeps the value from the time it was cached. The get...Key functions below
        // follow the same pattern.
        return IntentUtils.appendUid("privacy_config")
    }

    /**
     * 青少年模式的总配置
     */
    @JvmStatic
    fun getTeenagersModeConfigKey(): String {
        return IntentUtils.appendUid("teenagers_mode")
    }

    /**
     * 是否启用推荐通讯录
     */
    @JvmStatic
    fun getEnableRecommandContactKey(): String {
        return IntentUtils.appendUid("new_enable_recommend_contact")
    }

    /**
     * 获取推荐联系人信息的时间
     */
    @JvmStatic
    fun getPullSuggestContactInfoKey(): String {
        return IntentUtils.appendUid("get_suggest_contact_info_time")
    }
    /**
     * 当前用户上一次上传通讯录的时间
     */
    @JvmStatic
    fun getLastContactUploadTimeKey(): String {
        return IntentUtils.appendUid("last_contact_upload_time")
    }

    /**
     * 可能认识的人上传通讯录弹窗是否显示
     */
    @JvmStatic
    fun getMayKnownUploadContactDialogShowKey(): String {
        return IntentUtils.appendUid("may_known_upload_contact_dialog_show")
    }

    /**
     * 上传通讯录弹窗A样式弹窗时间
     */
    fun getUploadContactBannerTimeKeyA(): String {
        // This function has no @JvmStatic, unlike its neighbours. Java code reaches it as
        // SPUtil.INSTANCE.getUploadContactBannerTimeKeyA() rather than as a static method.
        return IntentUtils.appendUid("upload_contact_dialog_show_time")
    }

    /**
     * 上传通讯录弹窗A样式弹窗次数
     */
    @JvmStatic
    fun getUploadContactBannerCountKeyA(): String {
        // Built in the same way as the A-style time key above, so the count and time for one
        // dialog style share the same appendUid form.
        return IntentUtils.appendUid("upload_contact_dialog_show_count")
    }

    /**
     * 上传通讯录弹窗B样式Tips弹窗时间
     */
    @JvmStatic
    fun getUploadContactBannerTimeKeyB(): String {
        return IntentUtils.appendUid("upload_contact_banner_show_time")
    }

    /**
     * 上传通讯录弹窗B样式Tips弹窗次数
     */
    @JvmStatic
    fun getUploadContactBannerCountKeyB(): String {
        // The B-style keys use different base strings from the A-style ones. The two styles'
        // counts and times are stored as separate entries even under the same scene.
        return IntentUtils.appendUid("upload_contact_banner_show_count")
    }

    // ========================== 附近的人 ==========================
    /**
     * 附近的人 筛选小红点
     */
    const val KEY_PEOPLENEARBY_FILTER_DOT = "sp_nearby_filter_dot"

    /**
     * 通知引导上次展示时间与拒绝次数
     */
    const val KEY_NOTIFY_GUIDE_LAST_TIME = "key_last_show_time"
    /**
     * These two strings are generic. They stay apart from similar keys only through the SCENE they
     * are paired with, so under a shared scene they would share one entry with any other code
     * using the same text.
     */
    const val KEY_NOTIFY_GUIDE_REFUSE_COUNT = "key_refuse_count"

    // ========================== 聊天 ============================
    /**
     * 接收模式
     */
    const val KEY_CHAT_RECIVER_MODE = "receiver_mode"

    const val KEY_FIRST_SHOW_STORY_TIPS = "key_first_show_story_tips"
    @Deprecated("Json模型序列化存储没办法存储新字段使用KEY_GIFT_PANEL_DATA_JSON替换")
    const val KEY_GIFT_PANEL_JSON = "key_gift_panel_json"

    // Tab入口缓存
    const val KEY_TAB_ENTRANCE_APPID = "key_tab_entrance_appid"

    /**
     * Any name ending in TIMESTAMP, TIME or MILLIS describes the content, but this layer stores
     * only the value. The caller must read it with the same getter type it was saved with, for
     * example getLong for a value saved as a Long.
     */
    const val KEY_MAY_KNOWN_CLICK_TIMESTAMP = "key_may_known_click_timestamp"

    //故事tab
    const val KEY_STORY_CACHED_RECOMMEND_DATA = "key_story_cached_recommend_data"

    //我的-上传头像引导 显示的时间
    const val KEY_MINE_UPLOAD_PORTRAIT_GUIDE_SHOWTIME = "key_mine_upload_portrait_guide_showtime"

    //广告缓存
    const val KEY_AD_VISITOR_ENTER_COUNT = "key_ad_visitor_enter_count"
    const val KEY_AD_VISITOR_ENTER_TIME = "key_ad_visitor_enter_time"

    const val KEY_AD_SPLASH_LASTEST_SHOW_TIME = "key_ad_lastest_splash_show_time"

    const val KEY_AD_VISITOR_INTER_SHOW_COUNT = "key_ad_visitor_inter_show_count"
    const val KEY_AD_VISITOR_INTER_LASTEST_SHOW_TIME = "key_ad_visitor_inter_lastest_show_time"
    const val KEY_AD_NEARBY_INTER_SHOW_COUNT = "key_ad_nearby_inter_show_count"
    const val KEY_AD_NEARBY_INTER_LASTEST_SHOW_TIME = "key_ad_nearby_inter_lastest_show_time"

    const val KEY_AD_WANT_MEET_INTER_LASTEST_SHOW_TIME = "key_ad_want_meet_inter_lastest_show_time"
    const val KEY_AD_WANT_MEET_INTER_SHOW_COUNT = "key_ad_want_meet_inter_show_count"

    const val KEY_DISCOVER_WANT_MEET_REDDOT_TIME = "key_discover_want_meet_reddot_time"
    const val KEY_DISCOVER_PEOPLE_NEARBY_REDDOT_TIME = "key_discover_people_nearby_reddot_time"

    const val KEY_AD_VISITOR_INTER_SHOW_POSITION = "key_ad_visitor_inter_show_position"
    const val KEY_AD_SPLASH_SHOW_COUNT = "key_ad_splash_show_count"

    const val KEY_DISCOVER_AI_STORE_REDDOT = "key_discover_ai_store_reddot"
    const val KEY_DISCOVER_AI_ASSISTANT_REDDOT = "key_discover_ai_assistant_reddot"

    const val KEY_OPEN_SCREEN_IMAGE_URL = "open_screen_image_url"
    const val KEY_OPEN_SCREEN_IMAGE_PATH = "open_screen_image_path"
    const val KEY_OPEN_SCREEN_IMAGE_SIZE = "open_screen_image_size"

    const val KEY_APP_FORGROUND_TIME = "key_app_forground_time"

    const val KEY_RED_ENVELOPE_ENTRANCE = "key_red_envelope_entrance"

    const val KEY_STORY_TAB_DAILY_RED_SHOW_DATE = "key_story_tab_daily_red_show_date"
    const val KEY_MOMENTS_DRAG_HINTS_SHOW = "sp_mements_drag_show"

    const val KEY_MOMENTS_REFRESH_TIME = "sp_moments_refresh_time"

    const val KEY_AI_SQUARE_RESPONSE_JSON = "key_ai_square_response_json"
    const val KEY_AI_AGENT_LOCAL_UNLOCK = "key_ai_agent_local_unlock"

    const val KEY_AI_AGENT_LIST_RESPONSE_JSON = "key_ai_agent_list_response_json"

    const val KEY_AI_AGENT_BOOKING_STATUS = "key_ai_agent_booking_status"

    const val KEY_AI_AGENT_THREAD_CLICK_TIME_MILLIONS =
        "key_ai_agent_thread_click_time_millions"

    const val KEY_AI_AGENT_THREAD_REMOVE_TIME_MILLIONS = "key_ai_agent_thread_remove_time_millions"

    const val KEY_AI_AGENT_PAGE_HAS_SHOW = "key_ai_agent_page_has_show"

    const val KEY_AVATAR_PREVIEW_DRESS_UP_CLICK_TIME_MILLIS =
        "key_avatar_preview_dress_up_click_time_millis"
    const val KEY_REBOOT_DAYTIME = "key_reboot_daytime"

    const val KEY_AI_WORK_SHOP_POWER_REWARD = "key_ai_work_shop_power_reward"
    const val KEY_AI_WORK_SHOP_GUIDE_CARD_EXT = "key_ai_work_shop_guide_card_ext"
    const val KEY_AI_WORK_SHOP_LATEST_CREATE_IMG_LIST = "key_ai_work_shop_latest_create_img_list"

    //协议弹窗
    const val KEY_AI_WORK_SHOP_AGREEMENT_CONFIRM = "key_ai_work_shop_agreement_confirm"
    const val KEY_AI_WORK_SHOP_AGREEMENT_FORCE = "key_ai_work_shop_agreement_force"
    const val KEY_AI_AGENT_AGREEMENT_CONFIRM = "key_ai_agent_agreement_confirm"

    const val KEY_AI_BENEFIT_PACK_GET = "key_ai_benefit_pack_get"
    const val KEY_AI_BENEFIT_PACK_GAIN = "key_ai_benefit_pack_gain"
    const val KEY_AI_BENEFIT_PACK_NEW = "key_ai_benefit_pack_new"

    const val KEY_AI_WORK_SHOP_TIP = "key_ai_work_shop_tip"

    const val KEY_AI_INTIMACY_MEMORIAL = "key_ai_memorial"
    const val KEY_AI_INTIMACY_NUMERICAL = "key_ai_intimacy"

    const val KEY_AI_MIYOU_SPHERE_NEW = "key_ai_miyou_sphere_new"
    const val KEY_CHAT_RISK_BANNER_IGNORE = "key_chat_risk_banner_ignore"

    const val KEY_DHID_CONFIG_LAST_UPDATE_TIME = "key_dhid_config_last_update_time_v2"
    const val KEY_DHID_CONFIG_SCREEN_DATA = "key_dhid_config_screen_data"

    // 礼物面板数据JSON
    const val KEY_GIFT_PANEL_DATA_JSON = "key_gift_panel_data_json"

    // 礼物面板数据最后拉取时间
    const val KEY_GIFT_PANEL_LAST_FETCH_TIMESTAMP = "key_gift_panel_last_fetch_timestamp"
    const val KEY_LIVE_KIT_ROOM_OPTION_JSON = "key_live_kit_room_option_json"
    const val KEY_LIVE_KIT_ROOM_OPTION_LAST_FETCH_TIMESTAMP =
        "key_live_kit_room_option_last_fetch_timestamp"

    const val KEY_WANT_MEET_SEX_NOTICE_CLICKED = "key_want_meet_sex_notice_clicked"


    // 定位请求缓存
    const val KEY_LOCATION_REQUEST_TIME = "key_location_request_time"
    const val KEY_LOCATION_CACHE_TIME = "key_location_cache_time"
    const val KEY_LOCATION_CACHE_LOCATION = "key_location_cache_location"

    // 想要相遇相关
    const val KEY_WANT_MEET_MY_TAGS_CLICKED = "key_want_meet_my_tags_clicked"



    /**
     * The runtime type of defaultValue picks the MMKVUtil reader, so the default also acts as the
     * type tag. For example, getInt(scene, key) passes 0 boxed as Int; that matches is Int and
     * calls MMKVUtil.getInt(scene.name, key, 0). The result is returned as Any? and cast by the
     * public getter.
     */
    private fun getValue(scene: SCENE, key: String, defaultValue: Any): Any? {
        return when (defaultValue) {
            is Long -> {
                MMKVUtil.getLong(scene.name, key, defaultValue)
            }

            is Int -> {
                MMKVUtil.getInt(scene.name, key, defaultValue)
            }

            is String -> {
                MMKVUtil.getString(scene.name, key, defaultValue)
            }

            is Float -> {
                MMKVUtil.getFloat(scene.name, key, defaultValue)
            }

            is Boolean -> {
                MMKVUtil.getBoolean(scene.name, key, defaultValue)
            }

            else -> {
                // Because defaultValue is typed Any, this check happens at runtime, not compile
                // time. The only callers are the five typed getters below, and each passes a
                // default of its own type, so none of them lands here.
                throw IllegalArgumentException("SharedPreferences 类型错误")
            }
        }
    }

    /**
     * Public, and accepts Any, so the value itself chooses the branch. No type marker is stored
     * next to the value: a read must use the getter for the type that was written. For example,
     * save 5 as an Int and read it with getInt.
     */
    fun saveValue(scene: SCENE, key: String, value: Any) {
        when (value) {
            is Long -> {
                // The branches look the same, but in each one the value is smart-cast to a
                // concrete type. The compiler therefore binds each call to the MMKVUtil.saveValue
                // overload for that type; a single shared call with an Any argument would not bind
                // the same way.
                MMKVUtil.saveValue(scene.name, key, value)
            }

            is Int -> {
                MMKVUtil.saveValue(scene.name, key, value)
            }

            is String -> {
                MMKVUtil.saveValue(scene.name, key, value)
            }

            is Float -> {
                MMKVUtil.saveValue(scene.name, key, value)
            }

            is Boolean -> {
                MMKVUtil.saveValue(scene.name, key, value)
            }

            else -> {
                // Unlike in getValue, callers can reach this branch. Passing a Double, a
                // collection or any other object throws here instead of writing anything.
                throw IllegalArgumentException("SharedPreferences 类型错误")
            }
        }
    }

    fun getBoolean(scene: SCENE, key: String, defaultValue: Boolean = false): Boolean {
        return getValue(scene, key, defaultValue) as Boolean
    }

    /**
     * The 0F default is a Float, so getValue takes the Float branch. A Double argument cannot be
     * passed here, which is why the else branch is never hit from this getter.
     */
    fun getFloat(scene: SCENE, key: String, defaultValue: Float = 0F): Float {
        return getValue(scene, key, defaultValue) as Float
    }

    /**
     * Returns an Int read by MMKVUtil.getInt. A value stored as a Long under the same key is not
     * converted here; what comes back for such a mismatch depends on MMKVUtil.
     */
    fun getInt(scene: SCENE, key: String, defaultValue: Int = 0): Int {
        return getValue(scene, key, defaultValue) as Int
    }

    /**
     * The parameter is a Long, so even a plain literal 0 arrives boxed as Long. getValue then
     * takes the Long branch, not the Int one.
     */
    fun getLong(scene: SCENE, key: String, defaultValue: Long = 0L): Long {
        return getValue(scene, key, defaultValue) as Long
    }

    /**
     * The parameter is named default, not defaultValue like its siblings, so named-argument calls
     * must use that name. The as String cast throws if MMKVUtil returns null.
     */
    fun getString(scene: SCENE, key: String, default: String = ""): String {
        return getValue(scene, key, default) as String
    }


    /**
     * Deletes this key only from scene.name's store. Other scenes holding the same key string keep
     * their entries.
     */
    fun remove(scene: SCENE, key: String) {
        MMKVUtil.remove(scene.name, key)
    }

    /**
     * Wipes every key in one scene's store, including keys built by the get...Key functions if
     * they were saved under that scene. For example, clear(SCENE.AD) drops every entry in the AD
     * store while SETTING entries remain.
     */
    fun clear(scene: SCENE) {
        MMKVUtil.clear(scene.name)
    }
}
