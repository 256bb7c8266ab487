/*
 * Presenter contract for a visit list: callers set isVip, source, bizType and fromUid, then
 * suspending calls fill dataList, set the visit counts and run per-row or one-key lurk and friend
 * actions.
 */
package com.jaltabex.lxy.uservisit.list

import com.jaltabex.lxy.uservisit.UserVisitBizType

interface IUserVisitPresenter {
    var isVip: Boolean
    var source: Int
    var bizType: UserVisitBizType
    var fromUid: String

    val dataList: MutableList<UserVisitItemData>

    suspend fun onRefresh()

    suspend fun onLoadMore()

    suspend fun lurk(exid: String)
    suspend fun unLurk(exid: String)

    suspend fun oneKeyLurk()
    suspend fun oneKeyAddFriend()

    var totalVisitCount: Long
    var todayVisitCount: Long

    suspend fun addFriend(exid: String)
}
