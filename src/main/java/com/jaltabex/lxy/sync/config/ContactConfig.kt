package com.jaltabex.lxy.sync.config

import org.json.JSONObject

/**
 * Contact request and card timings from the "contactConfig" object of the synced configs.
 */
class ContactConfig(json: JSONObject?) : IContactConfig {
    override val applyExpireHour: String? = json.str("applyExpireHour")
    override val cardExpireDay: String? = json.str("cardExpireDay")
    override val cardPullDuration: String? = json.str("cardPullDuration")
    override val cardCarouselDuration: String? = json.str("cardCarouselDuration")
    override val nearbyBannerTip: String? = json.str("nearbyBannerTip")

    companion object {
        const val KEY = "contactConfig"
    }
}

/** The value of key as text, or null when absent or null. */
internal fun JSONObject?.str(key: String): String? =
    if (this == null || !has(key) || isNull(key)) null else optString(key)
