/*
 * Pairs a radar user's identity fields with a relationship state. This is the row model that the
 * radar adapter diffs by uid and binds.
 */
package com.jaltabex.lxy.nearby.radar

import com.jaltabex.lxy.api.generate.all.api.weblbs.radar.RadarUser

data class StatedRadarUser(
        var uid: String = "",
        var nickname: String = "",
        var headIconUrl: String = "",
        val sex: Int = 0,
        val sourceType: Int = 15,
        var state: RadarUserState,
        var requested: Boolean = false
) {
    companion object {
        /**
         * Copies fields from a RadarUser, and always starts with state FRIEND and requested false.
         */
        fun from(user: RadarUser): StatedRadarUser {
            return StatedRadarUser(
                    user.uid, user.nickname, user.headIconUrl, user.sex,
                    user.sourceType, RadarUserState.FRIEND, false
            )
        }
    }
}
