/*
 * Read-only contact settings; every value is a nullable string that callers must parse.
 */
package com.jaltabex.lxy.sync.config

interface IContactConfig {
    val applyExpireHour: String?
    val cardExpireDay: String?
    val cardPullDuration: String?
    val cardCarouselDuration: String?

    /**
     * 附近tab顶部banner文案
     */
    val nearbyBannerTip: String?
}
