/*
 * Bundles intimacy counters, optional texts and a star-guard flag into one Parcelable value.
 */
package com.jaltabex.lxy.ai.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class AiIntimacyMsgExt(
    var total: Int,
    var level: Int,
    var action: String? = null,
    var numerical: Int,
    var desc: String? = null,
    var tips: String? = null,
    var isStarGuard: Boolean = false,
): Parcelable
