package com.jaltabex.lxy.config

import androidx.annotation.Keep

/**
 * Every field has a default, so a partly filled instance still yields usable values.
 */
class DHIDConfigDataV2 {
    @Keep var currentArea: String? = null
    @Keep var currentVersion: Long = 0
    @Keep var supportPayPlatform: List<String>? = null
    /**
     * Stays false until something sets it.
     */
    @Keep var hasLoaded: Boolean = false
    @Keep var newRecommendAB: Int = 0
    /**
     * Nested configs start as fresh default instances rather than null.
     */
    @Keep var privacyAgreementConfig: PrivacyAgreementConfig = PrivacyAgreementConfig()
    /**
     * In seconds; default 30.
     */
    @Keep var mainTabDialogShowIntervalSec: Int = 30
    @Keep var inviteGuideConfig : InviteGuideConfig = InviteGuideConfig()
    //段子屏蔽
    @Keep var storyShieldConfig : StoryShieldConfig = StoryShieldConfig()
    @Keep var strangerAB: String = "B"
    //新用户性别独立开关
    @Keep var newUserGenderSwitch: Boolean = true
    @Keep var chatQuoteEnable: Boolean = true
    /**
     * In hours; default 6.
     */
    @Keep var discoverTabRedIntervalHour: Int = 6
    /**
     * In hours; how long a user counts as new for the cell-view guides; 0 means unset (72).
     */
    @Keep var cellViewGuideExpireHour: Int = 72
    /**
     * When true, the phone-contact recommend dialog of the main tab is not shown (the upload is
     * offered elsewhere).
     */
    @Keep var uploadContactAB: Boolean = false
    /**
     * Switch of the one-key strangers recommendation for new users; off unless the server turns
     * it on.
     */
    @Keep var oneKeyStrangerSwitch: Boolean = false
    /**
     * Declared val, so Kotlin code cannot reassign it after construction.
     */
    @Keep val moodExpiredDays: Int = 1
    @Keep var mayKnownConfig: MayKnownConfig = MayKnownConfig()
    @Keep var nearbyConfig: NearbyConfig = NearbyConfig()
    @Keep var mainTabNearbyGuideConfig: MainTabNearbyGuideConfig = MainTabNearbyGuideConfig()
    @Keep val wantMeetTitle: String = "可能感兴趣的人"
    @Keep var openScreen : Boolean = false
    @Keep var aiMark : AiMarkConfig = AiMarkConfig()
    @Keep var deepSeekConfig: DeepSeekConfigV2 = DeepSeekConfigV2()
    @Keep var aiAgent : AiAgentConfig = AiAgentConfig()
    @Keep var aiAgentLock : AiAgentLockConfig = AiAgentLockConfig()
    @Keep var strollNewGuideEnable: Boolean = false
    @Keep var strollChannel: StrollChannelConfig = StrollChannelConfig()
    @Keep var strollExploreActivityBanner2: StrollExploreActivityBannerConfig = StrollExploreActivityBannerConfig()
    @Keep val lZhuConfig: LZhuConfig = LZhuConfig()
    /** Power card values of the AI workshop; callers fall back to defaults when it is absent. */
    @Keep var aiWorkShopPowerConfig: AiWorkShopPowerConfig? = null
}
