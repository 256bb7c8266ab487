/*
 * Carries memento progress counts and one item's id, name, URL and thumbnail URL as a Parcelable
 * data class.
 */
package com.jaltabex.lxy.ai.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class AiMemorialMsgExt(
    var mementoTotal: Int,
    var mementoGot: Int,
    var id: String?,
    var name: String?,
    var url: String?,
    var thumbUrl: String?,
): Parcelable
