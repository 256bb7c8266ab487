/*
 * Holds one banner's title, subtitle, image, button and action strings, its start and end times in
 * milliseconds and a dismissHours value of 12. Each string defaults to empty, not null.
 */
package com.jaltabex.lxy.config

import androidx.annotation.Keep

open class StrollExploreActivityBannerConfig {
    @Keep
    var activityId: String = ""
    @Keep
    var startTimeMillis: Long = 0
    @Keep
    var endTimeMillis: Long = 0
    @Keep
    var dismissHours: Int = 12
    @Keep
    var title: String = ""
    @Keep
    var subTitle: String = ""
    @Keep
    var imageUrl: String = ""
    @Keep
    var buttonText: String = ""
    @Keep
    var actionUrl: String = ""
}
