/*
 * Carries one user's profile and score as a Parcelable data class, so it can pass between Android
 * components; every field defaults to null or zero.
 */
package com.jaltabex.lxy.contact.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class UserItem(
    @Keep var uid: String? = null,
    @Keep var nickname: String? = null,
    @Keep var headIconUrl: String? = null,
    @Keep var md5Phone: String? = null,
    @Keep var sex: Int = 0,
    @Keep var score: Double = 0.00,
    @Keep var text: String? = null,
    @Keep var ext: String? = null,
) : Parcelable
