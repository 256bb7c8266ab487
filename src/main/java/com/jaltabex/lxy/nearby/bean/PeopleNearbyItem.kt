/*
 * Models one row of a nearby-people list, which may hold a user, a group, a feed ad, an expose
 * card or be a footer. convertResponse builds the list from a server response by laying out all
 * users first and then splicing groups in at their given positions. parseItem builds a user-only
 * row from a JSONObject. The two comparison methods first match rows by identity keys and then by
 * displayed content.
 */
package com.jaltabex.lxy.nearby.bean

import androidx.annotation.Keep
import com.google.gson.reflect.TypeToken
import com.jaltabex.lxy.adkit.bean.FeedAdBean
import com.jaltabex.lxy.api.generate.all.api.weblbs.lbs.ApiNearbyUserWebGetV2
import com.jaltabex.lxy.api.generate.all.api.weblbs.lbs.NearbyGroup
import com.jaltabex.lxy.api.generate.all.api.weblbs.lbs.UserV3
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.trade.expose.bean.ExposeData
import com.jaltabex.lxy.utils.CollectionUtils
import com.jaltabex.tk.kernel.jvm.Json
import org.json.JSONObject

@Keep
data class PeopleNearbyItem(
    val userInfo: UserV3? = null,
    val group: NearbyGroup? = null,
    val feedAd: FeedAdBean? = null,
    var exposeData: ExposeData? = null,
    val isFooter: Boolean = false
){
    /**
     * The kind flags are computed once, at construction, from the constructor values.
     */
    val isAd: Boolean = feedAd != null
    /**
     * exposeData is a var, but this flag is not recomputed when it is reassigned, and
     * areItemsTheSame compares this flag rather than exposeData itself.
     */
    val isExposeCard: Boolean = exposeData != null
    /**
     * This is declared in the class body, so it is left out of equals, hashCode and copy, and a
     * copy() starts again at false.
     */
    var isHasShow: Boolean = false

    val isUser : Boolean = userInfo != null
    val isGroup : Boolean = group != null

    /**
     * Returns null for rows without a user, such as groups, ads, expose cards and footers.
     */
    fun convertToContactInfo(): ContactInfoItem? {
        return userInfo?.let {
            ContactInfoItem().apply {
                // A uid of 0 counts as absent, so the ContactInfoItem keeps its own default uid.
                if (it.uid != 0L) {
                    uid = it.uid.toString()
                }
                setExid(it.exid)
                age = it.age
                gender = it.sex
                nickName = it.nickname
                iconURL = it.headIconUrl
                bigIconURL = it.headImgUrl
                friendType = it.isFriend
            }
        }
    }

    companion object {
        fun areItemsTheSame(
            oldItem: PeopleNearbyItem,
            newItem: PeopleNearbyItem
        ): Boolean {
            // All five keys must match. For example, two group rows with groupId 7 match because
            // their null userInfo values compare equal.
            return oldItem.isFooter == newItem.isFooter &&
                    oldItem.feedAd == newItem.feedAd &&
                    oldItem.group?.groupId == newItem.group?.groupId &&
                    oldItem.isExposeCard == newItem.isExposeCard &&
                    oldItem.userInfo?.exid == newItem.userInfo?.exid
        }

        fun areContentsTheSame(
            oldItem: PeopleNearbyItem,
            newItem: PeopleNearbyItem
        ): Boolean {
            // The checks run in this order and the first kind that matches returns true; anything
            // left over falls through to the user comparison.
            if (oldItem.isFooter && newItem.isFooter) {
                return true
            }

            // Two groups with the same id always count as unchanged, even if their other fields
            // differ.
            if (oldItem.group != null && newItem.group != null
                && oldItem.group.groupId == newItem.group.groupId
            ) {
                return true
            }

            // An ad counts as unchanged only while neither side is disliked, so toggling a dislike
            // always makes the row count as changed.
            if (oldItem.feedAd != null
                && oldItem.feedAd == newItem.feedAd
                && !oldItem.feedAd.isDisLike
                && !newItem.feedAd.isDisLike
            ) {
                return true
            }

            if (oldItem.exposeData != null
                && newItem.exposeData != null
                && ExposeData.areContentsTheSame(oldItem.exposeData!!, newItem.exposeData!!)
            ) {
                return true
            }

            // Mixed kinds reach this point and return false, for example a footer compared with a
            // user.
            return oldItem.userInfo != null
                    && newItem.userInfo != null
                    && userAreContentsTheSame(oldItem.userInfo, newItem.userInfo)
        }

        /**
         * Only these fields are compared, so a change limited to distance, signature or age still
         * counts as unchanged.
         */
        private fun userAreContentsTheSame(oldItem: UserV3, newItem: UserV3): Boolean {
            return oldItem.uid == newItem.uid &&
                    oldItem.exid == newItem.exid &&
                    oldItem.sex == newItem.sex &&
                    oldItem.headIconUrl == newItem.headIconUrl &&
                    oldItem.nickname == newItem.nickname &&
                    oldItem.isFriend == newItem.isFriend &&
                    oldItem.addLimitFlag == newItem.addLimitFlag
        }

        fun convertResponse(data: ApiNearbyUserWebGetV2.Response.Data): List<PeopleNearbyItem> {
            val mixedUserGroups = mutableListOf<PeopleNearbyItem>()

            // When users is null or empty, no users are added, and only a group with index 0 can
            // then be inserted.
            if (!CollectionUtils.isEmpty(data.users)) {
                data.users?.let {
                    for (userInfo in it) {
                        mixedUserGroups.add(PeopleNearbyItem(userInfo = userInfo))
                    }
                }
            }

            // Groups go in at their given index, shifted by the groups already inserted;
            // the first index out of range ends the merge.
            data.gropus?.let {
                var offset = 0
                for (group in it) {
                    // Example: with three users and group indexes 1 and 2, the first group lands
                    // at 1, the offset becomes 1, and the second group lands at 3.
                    val positionIndex = group.index + offset
                    if (positionIndex < 0 || positionIndex > mixedUserGroups.size) {
                        return mixedUserGroups
                    }
                    mixedUserGroups.add(positionIndex, PeopleNearbyItem(group = group))
                    offset++
                }
            }

            return mixedUserGroups
        }

        @JvmStatic
        fun parseItem(item: JSONObject): PeopleNearbyItem {
            val userInfo = UserV3().apply {
                exid = item.optString("exid")
                distance = item.optLong("distance")
                isFriend = item.optInt("isFriend")
                clientType = item.optString("clientType")
                nickname = item.optString("nickname")
                headIconUrl = item.optString("headIconUrl")
                headImgUrl = item.optString("headImgUrl")
                signature = item.optString("signature")
                sex = item.optInt("sex")
                country = item.optString("country")
                province = item.optString("province")
                city = item.optString("city")
                timeDifference = item.optLong("timeDifference")
                age = ContactInfoItem.convertAge(item.optString("age"))
                // tags and labels arrive as JSON-encoded strings nested inside the object, so they
                // are parsed a second time into typed lists.
                tags = Json.parseOrNull(item.optString("tags"),
                    object : TypeToken<List<String>>() {}.type
                )
                labels = Json.parseOrNull(item.optString("labels"),
                    object : TypeToken<List<UserV3.Labels>>() {}.type
                )
                onlineStatus = item.optInt("onlineStatus")
                vipFlag = item.optInt("vipFlag")
            }
            return PeopleNearbyItem(userInfo = userInfo)
        }
    }
}
