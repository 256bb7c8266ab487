package com.jaltabex.lxy.contact.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * The jump a contact's profile leads to instead of the user page: the link (url), where it
 * applies (scope) and whether it is on.
 */
@Keep
@Parcelize
data class Skip(
    var enable: Boolean = false,
    var scope: String = "",
    var url: String = ""
) : Parcelable
