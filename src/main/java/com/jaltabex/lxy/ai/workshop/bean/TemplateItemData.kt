/*
 * Mutable template record with defaulted fields, passable between Android components as a
 * Parcelable.
 */
package com.jaltabex.lxy.ai.workshop.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates parcel code from constructor properties; Keep stops the shrinker renaming or
 * removing them.
 */
@Keep
@Parcelize
data class TemplateItemData(
    var id: String = "",
    var name: String = "",
    var desc: String = "",
    var unlockPower: Int = 0,
    var genPower: Int = 0,
    var coverUrl: String = "",
    var modelOriginUrl: String = "",
    var modelRenderUrl: String = "",
    var tmpUrls: List<String>? = emptyList(),
    var rendering: String = "",
    var usedCountInfo: String = "",
    var status: Int = 0,
    val isFree: Boolean = false
) : Parcelable
