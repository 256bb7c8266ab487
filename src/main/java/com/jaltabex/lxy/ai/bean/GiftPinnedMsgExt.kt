/*
 * Pairs a gift id with an aid in a Parcelable value; either may be null.
 */
package com.jaltabex.lxy.ai.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class GiftPinnedMsgExt(
    var giftId: String?,
    var aid: String?,
): Parcelable
