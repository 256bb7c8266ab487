/*
 * Parcelable category pairing an id with a display name.
 */
package com.jaltabex.lxy.stroll.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Parcelize
@Keep
data class Category(
    val id: String,
    val name: String
) : Parcelable {
    companion object {
        /**
         * Returns a new fallback instance on each call.
         */
        fun default(): Category = Category("", "推荐")
    }
}
