/*
 * Supplies each ad placement with a fixed ad code ID and a default strategy. Each strategy is a
 * JSON string with aSwitch 1, timeout 3500 and an adStrategies array of entries that carry adCode,
 * adSrc, ecpm, priority and renderType. Callers read a public strategy getter, which returns a
 * private lazy property. On its first read, that property picks one literal using
 * APP_CONFIG.IS_RELEASE and the channel flags on appManager.deviceInfo, and keeps that choice from
 * then on. In every selector, the branch taken for isVivoChannel has no adSrc C entry, and every
 * other branch puts a C entry first.
 */
package com.jaltabex.lxy.adkit.config

import com.jaltabex.lxy.core.appManager
import com.jaltabex.tk.kernel.jvm.APP_CONFIG

/**
 * As a Kotlin object this has one instance per process, so each lazy strategy below is computed at
 * most once and shared by all callers. The plain get() members keep no state.
 */
object AdConfigConst {
    // <editor-fold defaultstate="collapsed" desc="应用 ID">
    val tokenWifiAdx: String get() = "YOUR_WIFI_ADX_TOKEN"
    val APPIdCSJ: String get() = "YOUR_CSJ_APP_ID"
    val APPIdGDT: String get() = "YOUR_GDT_APP_ID"
    val APPIdBD: String get() = "YOUR_BD_APP_ID"
    val APPIdWifiAdx: String get() = "YOUR_WIFI_ADX_APP_ID"
    val wxAppId: String get() = "YOUR_WX_APP_ID"
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="MINE_BANNER">
    val mineBannerAdCodeId: String get() = "133"
    /**
     * Picks one of three literals. A release build on isVivoChannel gives G then W. A release
     * build on another channel gives C, G, W, with the C entry at renderType 2. A non-release
     * build gives C then W on any channel, with the W adCode 101, both priorities 1 and ecpmFactor
     * written as 1.0. If this initializer throws, lazy caches nothing, so the next read runs it
     * again.
     */
    private val AD_DEFAULT_STRATEGY_MINE_BANNER: String by lazy {
        // IS_RELEASE is tested first, so in a non-release build deviceInfo is never read for this
        // placement.
        if (APP_CONFIG.IS_RELEASE) {
            if (appManager.deviceInfo.isVivoChannel) {
                "{\"aSwitch\":1,\"adStrategies\":[{\"adCode\":\"6190544406754934\",\"adSize\":0,\"adSrc\":\"G\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":0},{\"adCode\":\"50015\",\"adSize\":0,\"adSrc\":\"W\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":0}],\"timeout\":3500}"
            } else {
                "{\"aSwitch\":1,\"adStrategies\":[{\"adCode\":\"956808959\",\"adSize\":0,\"adSrc\":\"C\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":2},{\"adCode\":\"6190544406754934\",\"adSize\":0,\"adSrc\":\"G\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":0},{\"adCode\":\"50015\",\"adSize\":0,\"adSrc\":\"W\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":0}],\"timeout\":3500}"
            }
        } else {
            "{\"aSwitch\":1,\"adStrategies\":[{\"adCode\":\"956808959\",\"adSize\":0,\"adSrc\":\"C\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1.0,\"ecpmLevel\":0,\"priority\":1,\"ratio\":1,\"renderType\":0},{\"adCode\":\"101\",\"adSize\":0,\"adSrc\":\"W\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1.0,\"ecpmLevel\":0,\"priority\":1,\"ratio\":1,\"renderType\":0}],\"timeout\":3500}"
        }
    }

    /**
     * Because the backing property is lazy, the first read fixes the string. A later change to the
     * build flag or channel leaves the result unchanged for the life of this object. So
     * appManager.deviceInfo must be able to answer before the first call.
     */
    val mineBannerAdDefaultStrategy: String get() = AD_DEFAULT_STRATEGY_MINE_BANNER
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="EXPLORE_BANNER">
    val exploreBannerAdCodeId: String get() = "265"
    /**
     * Only a release build on isVivoChannel gets the single G entry. Every other case, including a
     * non-release build on that channel, gets C then G. These literals have spaces inside the
     * JSON, unlike the others here. A JSON parser ignores the spaces, but a plain string
     * comparison would not.
     */
    private val AD_DEFAULT_STRATEGY_EXPLORE_BANNER: String by lazy {
        // && short-circuits, so deviceInfo is read only when IS_RELEASE is true.
        if (APP_CONFIG.IS_RELEASE && appManager.deviceInfo.isVivoChannel) {
            "{ \"aSwitch\": 1, \"adStrategies\": [{ \"adCode\": \"8120891717853657\", \"adSize\": 0, \"adSrc\": \"G\", \"bidType\": 3, \"ecpm\": 400, \"ecpmFactor\": 1, \"ecpmLevel\": 0, \"priority\": 0, \"ratio\": 1, \"renderType\": 0 } ], \"timeout\": 3500 }"
        } else {
            "{ \"aSwitch\": 1, \"adStrategies\": [ { \"adCode\": \"959407409\", \"adSize\": 0, \"adSrc\": \"C\", \"bidType\": 3, \"ecpm\": 400, \"ecpmFactor\": 1, \"ecpmLevel\": 0, \"priority\": 0, \"ratio\": 1, \"renderType\": 0 },{ \"adCode\": \"8120891717853657\", \"adSize\": 0, \"adSrc\": \"G\", \"bidType\": 3, \"ecpm\": 400, \"ecpmFactor\": 1, \"ecpmLevel\": 0, \"priority\": 0, \"ratio\": 1, \"renderType\": 0 } ], \"timeout\": 3500 }"
        }
    }

    /**
     * Returns the cached explore banner string. Its G adCode is the same in both branches, so only
     * the presence of the C entry differs.
     */
    val exploreBannerAdDefaultStrategy: String get() = AD_DEFAULT_STRATEGY_EXPLORE_BANNER
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="NEARBY_FEED">
    val nearbyFeedAdCodeId: String get() = "134"
    /**
     * There is no build check here, so a debug build on isVivoChannel gets the same G and W list
     * as a release one. Other channels get C, G, W, and adCode 50016 is the W entry in both
     * branches.
     */
    private val AD_DEFAULT_STRATEGY_NEARBY_FEED: String by lazy {
        if (appManager.deviceInfo.isVivoChannel) {
            "{\"aSwitch\":1,\"adStrategies\":[{\"adCode\":\"1120449724385560\",\"adSize\":0,\"adSrc\":\"G\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":0},{\"adCode\":\"50016\",\"adSize\":0,\"adSrc\":\"W\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":0}],\"timeout\":3500}"
        } else {
            "{\"aSwitch\":1,\"adStrategies\":[{\"adCode\":\"955137818\",\"adSize\":0,\"adSrc\":\"C\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":0},{\"adCode\":\"1120449724385560\",\"adSize\":0,\"adSrc\":\"G\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":0},{\"adCode\":\"50016\",\"adSize\":0,\"adSrc\":\"W\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":0}],\"timeout\":3500}"
        }
    }

    /**
     * Returns the cached nearby feed string, fixed at the first read.
     */
    val nearbyFeedAdDefaultStrategy: String get() = AD_DEFAULT_STRATEGY_NEARBY_FEED
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="MOMENTS_FEED">
    val momentsFeedAdCodeId: String get() = "135"
    /**
     * Same two-way channel split as the nearby feed. In the non-vivo list the C entry has
     * renderType 2, while G and W stay at 0.
     */
    private val AD_DEFAULT_STRATEGY_MOMENTS_FEED: String by lazy {
        if (appManager.deviceInfo.isVivoChannel) {
            "{\"aSwitch\":1,\"adStrategies\":[{\"adCode\":\"9110141774588459\",\"adSize\":0,\"adSrc\":\"G\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":0},{\"adCode\":\"50017\",\"adSize\":0,\"adSrc\":\"W\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":0}],\"timeout\":3500}"
        } else {
            "{\"aSwitch\":1,\"adStrategies\":[{\"adCode\":\"956809906\",\"adSize\":0,\"adSrc\":\"C\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":2},{\"adCode\":\"9110141774588459\",\"adSize\":0,\"adSrc\":\"G\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":0},{\"adCode\":\"50017\",\"adSize\":0,\"adSrc\":\"W\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":0}],\"timeout\":3500}"
        }
    }

    /**
     * Returns the cached moments feed string. Both branches share the G and W entries, and only
     * the leading C entry is added off the vivo channel.
     */
    val momentsFeedAdDefaultStrategy: String get() = AD_DEFAULT_STRATEGY_MOMENTS_FEED
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="PERSONAL_FEED">
    val personalFeedAdCodeId: String get() = "136"
    /**
     * Same layout as the moments feed: G and W on isVivoChannel, otherwise C (renderType 2), G, W.
     * The G and W codes are the same in both branches.
     */
    private val AD_DEFAULT_STRATEGY_PERSONAL_FEED: String by lazy {
        if (appManager.deviceInfo.isVivoChannel) {
            "{\"aSwitch\":1,\"adStrategies\":[{\"adCode\":\"5120743724387434\",\"adSize\":0,\"adSrc\":\"G\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":0},{\"adCode\":\"50018\",\"adSize\":0,\"adSrc\":\"W\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":0}],\"timeout\":3500}"
        } else {
            "{\"aSwitch\":1,\"adStrategies\":[{\"adCode\":\"956810046\",\"adSize\":0,\"adSrc\":\"C\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":2},{\"adCode\":\"5120743724387434\",\"adSize\":0,\"adSrc\":\"G\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":0},{\"adCode\":\"50018\",\"adSize\":0,\"adSrc\":\"W\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":0}],\"timeout\":3500}"
        }
    }

    /**
     * Returns the cached personal feed string.
     */
    val personalFeedAdDefaultStrategy: String get() = AD_DEFAULT_STRATEGY_PERSONAL_FEED
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="SPLASH">
    val splashAdCodeId: String get() = "253"
    /**
     * The only selector here that checks isHonorChannel. Example: a release build with
     * isHonorChannel true and isVivoChannel false takes the first branch (G, W). The same device
     * in a non-release build takes the second branch (C, G, W), because the release test is ANDed
     * with both channel tests.
     */
    private val AD_DEFAULT_STRATEGY_SPLASH: String by lazy {
        // The parentheses matter. Without them, && would bind before ||, and isVivoChannel alone
        // would pick the first branch even outside release builds.
        if (APP_CONFIG.IS_RELEASE && (appManager.deviceInfo.isHonorChannel || appManager.deviceInfo.isVivoChannel)) { //荣耀、vivo
            "{\"aSwitch\":1,\"adStrategies\":[{\"adCode\":\"9180950102483010\",\"adSize\":0,\"adSrc\":\"G\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":0},{\"adCode\":\"50123\",\"adSize\":0,\"adSrc\":\"W\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":0}],\"timeout\":3500}"
        } else {  //腾讯、CSJ
            "{\"aSwitch\":1,\"adStrategies\":[{\"adCode\":\"889482747\",\"adSize\":0,\"adSrc\":\"C\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":0},{\"adCode\":\"9180950102483010\",\"adSize\":0,\"adSrc\":\"G\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":0},{\"adCode\":\"50123\",\"adSize\":0,\"adSrc\":\"W\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":0}],\"timeout\":3500}"
        }
    }

    /**
     * Returns the cached splash string. Both branches share the G adCode and the W adCode 50123.
     */
    val splashAdDefaultStrategy: String get() = AD_DEFAULT_STRATEGY_SPLASH
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="NEARBY_INTERSTITIAL">
    val nearbyInterstitialAdCodeId: String get() = "266"

    /**
     * Splits by channel only, with no build check. isVivoChannel gets one G entry, and other
     * channels get C followed by the same G entry.
     */
    private val AD_DEFAULT_STRATEGY_NEARBY_INTERSTITIAL: String by lazy {
        if (appManager.deviceInfo.isVivoChannel) { //vivo
            "{\"aSwitch\":1,\"adStrategies\":[{\"adCode\":\"6181317900871427\",\"adSize\":0,\"adSrc\":\"G\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":0}],\"timeout\":3500}"
        } else { //国内优量汇CSJ
            "{\"aSwitch\":1,\"adStrategies\":[{\"adCode\":\"959663221\",\"adSize\":0,\"adSrc\":\"C\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":0},{\"adCode\":\"6181317900871427\",\"adSize\":0,\"adSrc\":\"G\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":0}],\"timeout\":3500}"
        }
    }

    /**
     * Unlike most getters here, this name has no Ad before DefaultStrategy. Callers must use it as
     * spelled.
     */
    val nearbyInterstitialDefaultStrategy: String get() = AD_DEFAULT_STRATEGY_NEARBY_INTERSTITIAL
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Story_DISCOVER_DRAW">
    val storyDiscoverDrawAdCodeId: String get() = "142"
    /**
     * Three-way choice like the mine banner. Release builds split by channel into G, W or C, G, W,
     * with W adCode 50032. Non-release builds get C then W with adCode 103, priority 1 and
     * ecpmFactor 1.0 on any channel.
     */
    private val AD_DEFAULT_STRATEGY_STORY_DISCOVER_DRAW: String by lazy {
        if (APP_CONFIG.IS_RELEASE) {
            if (appManager.deviceInfo.isVivoChannel) { //vivo
                "{\"aSwitch\":1,\"adStrategies\":[{\"adCode\":\"1190645754480581\",\"adSize\":0,\"adSrc\":\"G\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":0},{\"adCode\":\"50032\",\"adSize\":0,\"adSrc\":\"W\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":0}],\"timeout\":3500}"
            } else {
                "{\"aSwitch\":1,\"adStrategies\":[{\"adCode\":\"956701657\",\"adSize\":0,\"adSrc\":\"C\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":0},{\"adCode\":\"1190645754480581\",\"adSize\":0,\"adSrc\":\"G\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":0},{\"adCode\":\"50032\",\"adSize\":0,\"adSrc\":\"W\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":0}],\"timeout\":3500}"
            }
        } else {
            "{\"aSwitch\":1,\"adStrategies\":[{\"adCode\":\"956701657\",\"adSize\":0,\"adSrc\":\"C\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1.0,\"ecpmLevel\":0,\"priority\":1,\"ratio\":1,\"renderType\":0},{\"adCode\":\"103\",\"adSize\":0,\"adSrc\":\"W\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1.0,\"ecpmLevel\":0,\"priority\":1,\"ratio\":1,\"renderType\":0}],\"timeout\":3500}"
        }
    }

    /**
     * Returns the cached story discover draw string.
     */
    val storyDiscoverDrawAdDefaultStrategy: String get() = AD_DEFAULT_STRATEGY_STORY_DISCOVER_DRAW
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Story_USER_DETAIL_DRAW">
    val storyUserDetailDrawAdCodeId: String get() = "143"
    /**
     * Three outcomes. A release build on isVivoChannel gets a single W entry, 50033. A release
     * build on another channel gets C 956701669 then that W. A non-release build gets a literal
     * identical to the non-release branch of the story discover draw, C 956701657 and W 103. Every
     * entry here uses priority 1 and ecpmFactor 1.0.
     */
    private val AD_DEFAULT_STRATEGY_STORY_USER_DETAIL_DRAW: String by lazy {
        // In a non-release build, deviceInfo is not read for this placement.
        if (APP_CONFIG.IS_RELEASE) {
            if (appManager.deviceInfo.isVivoChannel) { //vivo
                "{\"aSwitch\":1,\"adStrategies\":[{\"adCode\":\"50033\",\"adSize\":0,\"adSrc\":\"W\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1.0,\"ecpmLevel\":0,\"priority\":1,\"ratio\":1,\"renderType\":0}],\"timeout\":3500}"
            } else {
                "{\"aSwitch\":1,\"adStrategies\":[{\"adCode\":\"956701669\",\"adSize\":0,\"adSrc\":\"C\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1.0,\"ecpmLevel\":0,\"priority\":1,\"ratio\":1,\"renderType\":0},{\"adCode\":\"50033\",\"adSize\":0,\"adSrc\":\"W\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1.0,\"ecpmLevel\":0,\"priority\":1,\"ratio\":1,\"renderType\":0}],\"timeout\":3500}"
            }
        } else {
            "{\"aSwitch\":1,\"adStrategies\":[{\"adCode\":\"956701657\",\"adSize\":0,\"adSrc\":\"C\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1.0,\"ecpmLevel\":0,\"priority\":1,\"ratio\":1,\"renderType\":0},{\"adCode\":\"103\",\"adSize\":0,\"adSrc\":\"W\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1.0,\"ecpmLevel\":0,\"priority\":1,\"ratio\":1,\"renderType\":0}],\"timeout\":3500}"
        }
    }

    /**
     * Returns the cached story user detail draw string.
     */
    val storyUserDetailDrawAdDefaultStrategy: String get() = AD_DEFAULT_STRATEGY_STORY_USER_DETAIL_DRAW
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="BOUNTY_TASK_REWARD">
    val bountyTaskRewardAdCodeId: String get() = "146"
    /**
     * Same three-way shape. Both release branches share W adCode 50072. The C entry 957724078
     * appears in both the release non-vivo list and the non-release list, and only the W code
     * changes to 103 in the latter.
     */
    private val AD_DEFAULT_STRATEGY_BOUNTY_TASK_REWARD: String by lazy {
        if (APP_CONFIG.IS_RELEASE) {
            if (appManager.deviceInfo.isVivoChannel) { //vivo
                "{\"aSwitch\":1,\"adStrategies\":[{\"adCode\":\"50072\",\"adSize\":0,\"adSrc\":\"W\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1.0,\"ecpmLevel\":0,\"priority\":1,\"ratio\":1,\"renderType\":0}],\"timeout\":3500}"
            } else {
                "{\"aSwitch\":1,\"adStrategies\":[{\"adCode\":\"957724078\",\"adSize\":0,\"adSrc\":\"C\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1.0,\"ecpmLevel\":0,\"priority\":1,\"ratio\":1,\"renderType\":0},{\"adCode\":\"50072\",\"adSize\":0,\"adSrc\":\"W\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1.0,\"ecpmLevel\":0,\"priority\":1,\"ratio\":1,\"renderType\":0}],\"timeout\":3500}"
            }
        } else {
            "{\"aSwitch\":1,\"adStrategies\":[{\"adCode\":\"957724078\",\"adSize\":0,\"adSrc\":\"C\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1.0,\"ecpmLevel\":0,\"priority\":1,\"ratio\":1,\"renderType\":0},{\"adCode\":\"103\",\"adSize\":0,\"adSrc\":\"W\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1.0,\"ecpmLevel\":0,\"priority\":1,\"ratio\":1,\"renderType\":0}],\"timeout\":3500}"
        }
    }

    /**
     * Returns the cached bounty task reward string.
     */
    val bountyTaskRewardAdDefaultStrategy: String get() = AD_DEFAULT_STRATEGY_BOUNTY_TASK_REWARD
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="L_ZHU_REWARD">
    val lZhuRewardAdCodeId: String get() = "147"
    /**
     * There is no build check, so isVivoChannel alone chooses between a single W entry and C then
     * W, both at priority 1.
     */
    private val AD_DEFAULT_STRATEGY_LZHU_REWARD: String by lazy {
        if (appManager.deviceInfo.isVivoChannel) { //vivo
            "{\"aSwitch\":1,\"adStrategies\":[{\"adCode\":\"50073\",\"adSize\":0,\"adSrc\":\"W\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1.0,\"ecpmLevel\":0,\"priority\":1,\"ratio\":1,\"renderType\":0}],\"timeout\":3500}"
        } else { //CSJ
            "{\"aSwitch\":1,\"adStrategies\":[{\"adCode\":\"957724284\",\"adSize\":0,\"adSrc\":\"C\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1.0,\"ecpmLevel\":0,\"priority\":1,\"ratio\":1,\"renderType\":0},{\"adCode\":\"50073\",\"adSize\":0,\"adSrc\":\"W\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1.0,\"ecpmLevel\":0,\"priority\":1,\"ratio\":1,\"renderType\":0}],\"timeout\":3500}"
        }
    }

    /**
     * This getter pairs with lZhuRewardAdCodeId even though its name has no Reward.
     */
    val lZhuAdDefaultStrategy: String get() = AD_DEFAULT_STRATEGY_LZHU_REWARD
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="WANT_MEET_REWARD">
    val wantMeetRewardAdCodeId: String get() = "290"

    /**
     * Two-way channel split giving one G entry or C then G. Unlike the bounty and lZhu reward
     * placements, neither branch has a W entry.
     */
    private val AD_DEFAULT_STRATEGY_WANT_MEET_REWARD: String by lazy {
        if (appManager.deviceInfo.isVivoChannel) { //vivo
            "{\"aSwitch\":1,\"adStrategies\":[{\"adCode\":\"4152449355371106\",\"adSize\":0,\"adSrc\":\"G\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":0}],\"timeout\":3500}"
        } else { //国内优量汇CSJ
            "{\"aSwitch\":1,\"adStrategies\":[{\"adCode\":\"961555166\",\"adSize\":0,\"adSrc\":\"C\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":0},{\"adCode\":\"4152449355371106\",\"adSize\":0,\"adSrc\":\"G\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":0}],\"timeout\":3500}"
        }
    }

    /**
     * Returns the cached want meet reward string.
     */
    val wantMeetRewardAdDefaultStrategy: String get() = AD_DEFAULT_STRATEGY_WANT_MEET_REWARD
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="WANT_MEET_INTERSTITIAL">
    val wantMeetInterstitialAdCodeId: String get() = "289"

    /**
     * Same shape as the nearby interstitial: one G entry on isVivoChannel, otherwise C then G.
     */
    private val AD_DEFAULT_STRATEGY_WANT_MEET_INTERSTITIAL: String by lazy {
        if (appManager.deviceInfo.isVivoChannel) { //vivo
            "{\"aSwitch\":1,\"adStrategies\":[{\"adCode\":\"9152344365579952\",\"adSize\":0,\"adSrc\":\"G\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":0}],\"timeout\":3500}"
        } else { //国内优量汇CSJ
            "{\"aSwitch\":1,\"adStrategies\":[{\"adCode\":\"961555356\",\"adSize\":0,\"adSrc\":\"C\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":0},{\"adCode\":\"9152344365579952\",\"adSize\":0,\"adSrc\":\"G\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":0}],\"timeout\":3500}"
        }
    }

    /**
     * Returns the cached want meet interstitial string.
     */
    val wantMeetInterstitialDefaultStrategy: String get() = AD_DEFAULT_STRATEGY_WANT_MEET_INTERSTITIAL
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="VISITOR_INTERSTITIAL">
    val visitorInterstitialAdCodeId: String get() = "333"

    /**
     * Same two-way pattern as the other interstitials. It has its own C and G codes, and neither
     * branch has a W entry.
     */
    private val AD_DEFAULT_STRATEGY_VISITOR_INTERSTITIAL: String by lazy {
        if (appManager.deviceInfo.isVivoChannel) { //vivo
            "{\"aSwitch\":1,\"adStrategies\":[{\"adCode\":\"8184990924434864\",\"adSize\":0,\"adSrc\":\"G\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":0}],\"timeout\":3500}"
        } else { //国内优量汇CSJ
            "{\"aSwitch\":1,\"adStrategies\":[{\"adCode\":\"964464657\",\"adSize\":0,\"adSrc\":\"C\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":0},{\"adCode\":\"8184990924434864\",\"adSize\":0,\"adSrc\":\"G\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":0}],\"timeout\":3500}"
        }
    }

    /**
     * Returns the cached visitor interstitial string.
     */
    val visitorInterstitialDefaultStrategy: String get() = AD_DEFAULT_STRATEGY_VISITOR_INTERSTITIAL
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="WANT_MEET_FEED">
    val wantMeetFeedAdCodeId: String get() = "334"

    /**
     * isVivoChannel gets G then W with adCode 54734. Other channels add a C entry ahead of those
     * same two.
     */
    private val AD_DEFAULT_STRATEGY_WANT_MEET_FEED: String by lazy {
        if (appManager.deviceInfo.isVivoChannel) { //vivo
            "{\"aSwitch\":1,\"adStrategies\":[{\"adCode\":\"4164399905642994\",\"adSize\":0,\"adSrc\":\"G\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":0},{\"adCode\":\"54734\",\"adSize\":0,\"adSrc\":\"W\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":0}],\"timeout\":3500}"
        } else { //国内优量汇CSJ
            "{\"aSwitch\":1,\"adStrategies\":[{\"adCode\":\"964467903\",\"adSize\":0,\"adSrc\":\"C\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":0},{\"adCode\":\"4164399905642994\",\"adSize\":0,\"adSrc\":\"G\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":0},{\"adCode\":\"54734\",\"adSize\":0,\"adSrc\":\"W\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":0}],\"timeout\":3500}"
        }
    }

    /**
     * This getter serves the WANT_MEET_FEED section as spelled. It pairs with
     * wantMeetFeedAdCodeId.
     */
    val wantFeedFeedAdDefaultStrategy: String get() = AD_DEFAULT_STRATEGY_WANT_MEET_FEED
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="STROLL_FEED">
    val strollFeedAdCodeId: String get() = "498"

    /**
     * Follows the feed pattern with no build check. isVivoChannel gets G and W 72493, and other
     * channels get C, G, W.
     */
    private val AD_DEFAULT_STRATEGY_STROLL_FEED: String by lazy {
        if (appManager.deviceInfo.isVivoChannel) { //vivo
            "{\"aSwitch\":1,\"adStrategies\":[{\"adCode\":\"2326272284380468\",\"adSize\":0,\"adSrc\":\"G\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":0},{\"adCode\":\"72493\",\"adSize\":0,\"adSrc\":\"W\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":0}],\"timeout\":3500}"
        } else { //国内优量汇CSJ
            "{\"aSwitch\":1,\"adStrategies\":[{\"adCode\":\"982499514\",\"adSize\":0,\"adSrc\":\"C\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":0},{\"adCode\":\"2326272284380468\",\"adSize\":0,\"adSrc\":\"G\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":0},{\"adCode\":\"72493\",\"adSize\":0,\"adSrc\":\"W\",\"bidType\":3,\"ecpm\":400,\"ecpmFactor\":1,\"ecpmLevel\":0,\"priority\":0,\"ratio\":1,\"renderType\":0}],\"timeout\":3500}"
        }
    }

    /**
     * Returns the cached stroll feed string, fixed at the first read like every other strategy
     * here.
     */
    val strollFeedAdDefaultStrategy: String get() = AD_DEFAULT_STRATEGY_STROLL_FEED
    // </editor-fold>
}
