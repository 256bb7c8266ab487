package com.jaltabex.lxy.contacts.recommend.want2.bean

import com.jaltabex.lxy.api.generate.all.api.contact.d2.AiRecText

/**
 * A recommended user as the want-meet list shows it.
 *
 * @param tag the user's uid, which keys the row
 * @param hobbies social tags as (key, name) pairs
 * @param operateType / operateSubType source type and sub type sent with a friend request
 * @param friendShip number of common friends
 * @param createTime 1 when the user is already a friend, else 0
 * @param strategyFlag page state of the fetch that brought the row: 1 refresh, 2 first page,
 * 3 later page
 */
data class WantToMeetUserData(
    val tag: String,
    val icon: String?,
    val iconBorder: String?,
    val title: String?,
    val sex: Int,
    val hobbies: List<Pair<String, String>>,
    val subTitle: String?,
    val operateType: Int,
    val operateSubType: Int,
    val ext: String?,
    val friendShip: Int,
    val exposeStatus: Int,
    val md5PhoneNumber: String?,
    val headIcons: List<String>,
    val canVip: Int,
    val isAddLimited: Int,
    val createTime: Long,
    val strategyFlag: Int,
    val aiRecText: AiRecText?,
)
