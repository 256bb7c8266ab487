package com.jaltabex.lxy.contacts.recommend.want2.bean

import androidx.annotation.DrawableRes

/**
 * One guide card of the top bar. isSelected marks a card whose guide is still due (shown with a
 * dot until the user has opened it).
 */
data class WantMeetTopBarItem(
    val tag: WanMeetTopBarTag,
    @DrawableRes val icon: Int,
    val title: String,
    val subTitle: String,
    val isSelected: Boolean = false,
)
