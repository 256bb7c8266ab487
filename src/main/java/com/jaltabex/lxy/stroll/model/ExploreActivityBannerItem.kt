/*
 * StrollItem banner entry with text, image, button action and a dismissal period in hours.
 */
package com.jaltabex.lxy.stroll.model

import androidx.annotation.Keep

@Keep
data class ExploreActivityBannerItem(
    override val id: String,
    val activityId: String,
    val title: String,
    val subTitle: String,
    val imageUrl: String,
    val buttonText: String,
    val actionUrl: String,
    val dismissHours: Int
) : StrollItem()
