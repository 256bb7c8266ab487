/*
 * Holds one top bar entry, and show is false unless the caller sets it.
 */
package com.jaltabex.lxy.contacts.recommend.want.bean

import androidx.annotation.DrawableRes
import androidx.annotation.Keep

@Keep
data class WantMeetTopBarItem(
    val tag: WanMeetTopBarTag,
    val show: Boolean = false,
    @DrawableRes val icon: Int,
    val title: String,
    val desc: String,
)
