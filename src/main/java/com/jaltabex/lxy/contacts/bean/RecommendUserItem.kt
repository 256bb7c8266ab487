/*
 * Holds one recommended user as a Parcelable value; every property is a var with a default, so an
 * empty instance can be built, with isSelected starting true.
 */
package com.jaltabex.lxy.contacts.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class RecommendUserItem(
    @Keep
    var uid: String = "",
    @Keep
    var md5Phone: String = "",
    @Keep
    var nickname: String = "",
    @Keep
    var headIconUrl: String = "",
    @Keep
    var sex: Int = 0,
    @Keep
    var sourceType: Int = 0,
    @Keep
    var subType: Int = 0,
    @Keep
    var recommendText: String = "",
    @Keep
    var applyCount: Int = 0,
    @Keep
    var isSelected:Boolean = true,
    @Keep
    var acceptStatus:Long = 0
):Parcelable
