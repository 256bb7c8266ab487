/*
 * Top-level config holder: scalar flags and numbers with defaults, plus nested sections that stay
 * null until assigned, so readers must null-check them. @Keep stops code shrinking from removing
 * or renaming any field.
 */
package com.jaltabex.lxy.api.manual.appconfig

import androidx.annotation.Keep

class DHIDConfigData {
    @Keep
    var currentVersion: Long = 0

    @Keep
    var uploadContactGuide = 0

    @Keep
    var privacyAgreementConfig: PrivacyAgreementConfig? = null

    @Keep
    var keep_alive: KeepAlive? = null

    @Keep
    var currentArea: String? = null

    @Keep
    var openScreen = false

    @Keep
    var aiWorkShopPowerConfig: AiWorkShopPowerConfig? = null

    @Keep
    var aiWorkShopNewGuide: Boolean = true

    @Keep
    var newRecommendAB = 0
    @Keep
    var cellViewGuideExpireHour: Int = 72

    @Keep
    var inviteGuideConfig: InviteGuideConfig? = null

    @Keep
    var supportPayPlatform: List<String>? = null

    @Keep
    var mainTabDialogShowIntervalSec: Int = 30
}
