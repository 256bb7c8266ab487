package com.jaltabex.lxy.api.manual.appconfig

import androidx.annotation.Keep

/**
 * A version number plus three URL strings, all null until assigned.
 */
class PrivacyAgreementConfig {
    @Keep
    var ver: Int = 0

    @Keep
    var url1: String? = null

    @Keep
    var url2: String? = null

    @Keep
    var teenagerPrivacyUrl: String? = null
}
