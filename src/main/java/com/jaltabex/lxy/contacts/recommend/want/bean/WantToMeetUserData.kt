/*
 * Holds one recommended user's profile, tags, friend info and flags, and pairs it with a check
 * that decides whether two instances show the same content, using only some of the fields.
 */
package com.jaltabex.lxy.contacts.recommend.want.bean

import androidx.annotation.Keep
import com.jaltabex.lxy.api.generate.all.api.contact.d2.AiRecText

/**
 * Keeps code shrinking tools from removing or renaming this class and its fields.
 */
@Keep
data class WantToMeetUserData (
    val uid: String?,
    val headIconUrl: String?,
    val avatarUrl: String?,
    val nickname: String?,
    val sex: Int,
    val tags: List<Pair<String, String>>,
    val text: String?,
    val sourceType: Int = 0,
    val subType: Int = 0,
    val ext: String? = "",
    val friends: Int = 0,
    val exposeStatus: Int = 0,
    val md5Phone: String? = "",
    val frdHeadIconUrls: List<String> = emptyList(),
    val isAi: Boolean = false,
    var vipFlag: Int = 0,
    var addLimitFlag: Int = 0,
    val acceptStatus: Long = 0L,
    val showType: Int = 2,
    val aiRecText: AiRecText? = null,
    /** 1 when the user is already a friend, else 0. */
    val friendFlag: Int = 0,
){
    companion object{
        /**
         * Only the fields compared here count, so a change to any other field, such as vipFlag or
         * tags, still reports the same content.
         */
        fun areContentsTheSame(oldItem: WantToMeetUserData, newItem: WantToMeetUserData): Boolean {
            // Because of the safe calls, a null aiRecText equals an AiRecText whose text, name and
            // imgUrl are all null.
            return oldItem.uid == newItem.uid
                    && oldItem.exposeStatus == newItem.exposeStatus
                    && oldItem.sex == newItem.sex
                    && oldItem.headIconUrl == newItem.headIconUrl
                    && oldItem.nickname == newItem.nickname
                    && oldItem.friends == newItem.friends
                    && oldItem.addLimitFlag == newItem.addLimitFlag
                    && oldItem.aiRecText?.text == newItem.aiRecText?.text
                    && oldItem.aiRecText?.name == newItem.aiRecText?.name
                    && oldItem.aiRecText?.imgUrl == newItem.aiRecText?.imgUrl
        }
    }
}
