/*
 * Holds a version number that starts at 0 and three nullable URL strings, and @Keep guards each
 * field from shrinking.
 */
package com.jaltabex.lxy.config

import androidx.annotation.Keep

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
