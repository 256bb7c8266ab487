/*
 * Wraps a recommendation card as a conversation list item. Its sort time is kept in one shared
 * preference key used by every card. The time is loaded at construction, defaulting to now, and
 * written straight back. It rolls forward to the current time at most once a day, and only from 8
 * o'clock on.
 */
package com.jaltabex.lxy.imkit.conversations.threads.adapter

import androidx.annotation.Keep

import com.jaltabex.lxy.database.vo.ContactRequestsVo
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.sp.SPUtil.SCENE

import java.util.Calendar
import java.util.Calendar.HOUR_OF_DAY

import unnamed.DateFormatUtils

data class RecommendPersonMessageItem(var model: RecommendPersonCardModel) :
    MessageItem() {

    @Keep
    data class RecommendPersonCardModel(
        @Keep
        var type: PersonRecommendType = PersonRecommendType.MAY_KNOWN,
        @Keep
        var users: List<String>? = null,
        @Keep
        private var updateTimeMillis: Long = SPUtil.getLong(
            SCENE.CHAT,
            SP_KEY_MAY_KNOWN_CARD_UPDATE_TIME_MILLIONS,
            System.currentTimeMillis()
        )
    ) {
        /**
         * Persists on creation so that later cards built without an explicit time share the first
         * stored value; an explicitly passed time overwrites it.
         */
        init {
            SPUtil.saveValue(
                SCENE.CHAT,
                SP_KEY_MAY_KNOWN_CARD_UPDATE_TIME_MILLIONS,
                updateTimeMillis
            )
        }

        /**
         * 获取更新时间，过期时在8点之后刷新为当前时间并保存
         */
        fun getUpdateTimeMillis(): Long {
            // Example: stored yesterday 21:00, now 07:30, hour 7 < 8, so yesterday's time is
            // returned; at 09:00 the time becomes now and is saved.
            if (DateFormatUtils.isToday(updateTimeMillis)) {
                return updateTimeMillis
            }
            //8点之后才刷新为当前时间
            if (Calendar.getInstance()[HOUR_OF_DAY] >= 8) {
                updateTimeMillis = System.currentTimeMillis()
                SPUtil.saveValue(
                    SCENE.CHAT,
                    SP_KEY_MAY_KNOWN_CARD_UPDATE_TIME_MILLIONS,
                    updateTimeMillis
                )
            }
            return updateTimeMillis
        }

        companion object {
            private const val SP_KEY_MAY_KNOWN_CARD_UPDATE_TIME_MILLIONS =
                "sp_key_mayknown_card_update_time_millions"

            /**
             * Returns head icon URLs of the first five requests; shorter lists give all entries,
             * an empty list gives none.
             */
            @JvmStatic
            fun pick5person(list: List<ContactRequestsVo>) =
                list.take(5).map { it.fromHeadIcon }
        }
    }

    override val itemType: Int
        get() = R.layout.list_item_threads_list_may_known_person

    override val rank: Int
        get() = 0

    /**
     * Reading this can write preferences, since it goes through getUpdateTimeMillis.
     */
    override val updateTime: Long
        get() = model.getUpdateTimeMillis()
}
