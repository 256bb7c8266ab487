/*
 * Wraps a single nullable aid in a Parcelable data class.
 */
package com.jaltabex.lxy.ai.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class GroupPhotoPinnedMsgExt(
    var aid: String?,
): Parcelable
