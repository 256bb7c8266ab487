/*
 * Holds one visit-list row as mutable fields that default to empty, zero or false. parseData fills
 * a fresh row from a WhoVisit record, and since every field is var, other code may change a row
 * afterwards.
 */
package com.jaltabex.lxy.uservisit.list

import androidx.annotation.Keep
import com.jaltabex.lxy.api.generate.all.api.kxmbr.whovisit.MeVisitWho
import com.jaltabex.lxy.api.generate.all.api.kxmbr.whovisit.WhoVisit

@Keep
class UserVisitItemData {
    var isShow: Boolean = false
    var exid: String = ""
    var visitTime: Long = 0L
    var visitTimeDesc: String = ""
    var isLurk: Boolean = false
    var vipType: Int = 0
    var nickname: String = ""
    var avatar: String = ""
    var gender: Int = 0

    /**
     * parseData never sets this flag, so every parsed row has it false.
     */
    var isEndEmptyView = false

    companion object {
        /**
         * Copies each field by hand into a new instance on every call, with momentAgoDesc feeding
         * visitTimeDesc; a field added to WhoVisit keeps its default here until it is copied.
         */
        fun parseData(data: WhoVisit): UserVisitItemData {
            val itemData = UserVisitItemData()
            itemData.isShow = data.isShow
            itemData.exid = data.exid
            itemData.visitTime = data.visitTime
            itemData.visitTimeDesc = data.momentAgoDesc
            itemData.vipType = data.vipType
            itemData.nickname = data.nickname
            itemData.avatar = data.avatar
            itemData.gender = data.gender
            if (data is MeVisitWho) {
                itemData.isLurk = data.isLurk //只有 MeVisitWho 带隐身状态，其余保持 false
            }
            return itemData
        }
    }
}
