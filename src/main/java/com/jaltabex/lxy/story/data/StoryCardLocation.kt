/*
 * Parcelable location for a story card; every field is nullable, and the coordinates are kept as
 * strings.
 */
package com.jaltabex.lxy.story.data

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class StoryCardLocation(
    var longitude: String?,
    var latitude: String?,
    var poiScale: Int?,
    var poiName: String?,
    var poiAddress: String?,
    var city: String?
) : Parcelable {}
