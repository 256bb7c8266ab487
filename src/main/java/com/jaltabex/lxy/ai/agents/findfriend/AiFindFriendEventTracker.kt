/*
 * Reports analytics events for the find-friend page through an injected reporter function. Each
 * report method first checks its ids, then builds a parameter map with the companion builders and
 * sends it with a fixed event id and report type. The user uid is fetched from the provider at
 * each report, not once at construction. Recommend-card shows are reported at most once per
 * message and uid set for the lifetime of the tracker.
 */
package com.jaltabex.lxy.ai.agents.findfriend

import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType

class AiFindFriendEventTracker(
    private val userUidProvider: () -> String,
    private val eventReporter: (eventId: EventId, reportType: EventReportType, params: Map<String, Any>) -> Unit
) {
    /**
     * Holds keys of the form messageId-joinedUids, keeps insertion order and grows without limit
     * while the tracker lives.
     */
    private val reportedRecommendCardKeys = linkedSetOf<String>()

    fun reportEntryClick() {
        eventReporter(
            EventId.KX_AI_FIND_FRI_CLICK,
            EventReportType.CLICK,
            buildUserParams(userUidProvider())
        )
    }

    /**
     * For example, messageId "m1" with uids ["a", "", "b"] gives the key "m1-a,b". A second call
     * with the same inputs returns early because add returns false. An empty messageId or an
     * all-empty uid list reports nothing.
     */
    fun reportRecommendCardShow(messageId: String, aiUids: List<String>) {
        val joinedAiUids = joinAiUids(aiUids)
        if (messageId.isEmpty() || joinedAiUids.isEmpty()) return
        val dedupKey = "$messageId-$joinedAiUids"
        if (!reportedRecommendCardKeys.add(dedupKey)) return

        eventReporter(
            EventId.KX_AI_FIND_FRI_PAGE_RECOMMEND_CARD_SHOW,
            EventReportType.SHOW,
            buildAiUidParams(userUidProvider(), joinedAiUids)
        )
    }

    /**
     * An empty aiUid skips the report; both counts are passed through unchanged.
     */
    fun reportAddFriendClick(aiUid: String, addNumber: Int, successNumber: Int) {
        if (aiUid.isEmpty()) return
        eventReporter(
            EventId.KX_AI_FIND_FRI_PAGE_ADD_FRI_CLICK,
            EventReportType.CLICK,
            buildAddFriendClickParams(userUidProvider(), aiUid, addNumber, successNumber)
        )
    }

    fun reportAiClick(aiUid: String) {
        if (aiUid.isEmpty()) return
        eventReporter(
            EventId.KX_AI_FIND_FRI_PAGE_AI_CLICK,
            EventReportType.CLICK,
            buildAiClickParams(userUidProvider(), aiUid)
        )
    }

    fun reportChatClick(aiUid: String) {
        if (aiUid.isEmpty()) return
        eventReporter(
            EventId.KX_AI_FIND_FRI_PAGE_CHAT_CLICK,
            EventReportType.CLICK,
            buildAiUidParams(userUidProvider(), aiUid)
        )
    }

    companion object {
        /**
         * Empty entries are dropped so no doubled commas appear, and an empty or all-empty list
         * yields "".
         */
        private fun joinAiUids(aiUids: List<String>): String {
            return aiUids.filter { it.isNotEmpty() }.joinToString(separator = ",")
        }

        private fun buildUserParams(userUid: String): Map<String, Any> {
            return mapOf("uid" to userUid)
        }

        private fun buildAiUidParams(userUid: String, aiUid: String): Map<String, Any> {
            // Map addition returns a new map in which right-hand keys win on a clash; here the
            // keys are distinct, so both entries remain.
            return buildUserParams(userUid) + mapOf("ai_uid" to aiUid)
        }

        fun buildAddFriendClickParams(
            userUid: String,
            aiUid: String,
            addNumber: Int,
            successNumber: Int
        ): Map<String, Any> {
            // The result holds four keys: uid, ai_uid, add_number and success_number.
            return buildAiUidParams(userUid, aiUid) + mapOf(
                "add_number" to addNumber,
                "success_number" to successNumber
            )
        }

        fun buildAiClickParams(userUid: String, aiUid: String): Map<String, Any> {
            return buildAiUidParams(userUid, aiUid)
        }

        fun buildPageStayParams(userUid: String): Map<String, Any> {
            return buildUserParams(userUid)
        }
    }
}
