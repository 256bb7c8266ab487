/*
 * Saves "liked" notices from other users into the agent notice table and can delete all of them.
 * Every database call runs inside ioThread, so callers return at once. insertLiked first looks for
 * an existing notice with the same sender and content, then builds the row and passes it to
 * addNotice.
 */
package com.jaltabex.lxy.ai.agents.manager

import com.jaltabex.lxy.ai.agents.db.AgentDatabaseManager
import com.jaltabex.lxy.ai.agents.db.LocalAgentNotice
import com.jaltabex.tk.kernel.core.ioThread

/**
 * AI 朋友的别人给的通知
 */
object AiAgentNoticeManager {

    /**
     * 点赞的通知
     */
    const val NOTICE_TYPE_LIKED = 1

    /**
     * 新的点赞通知，如果已经有了，则沿用原有的 id
     */
    fun insertLiked(
        fromUid: String,
        fromNick: String,
        fromHeadIconUrl: String,
        contentId: String,
        timeStamp: Long,
    ) {
        ioThread {
            // A notice that already exists for this sender and content gives its id, so a repeated
            // like reuses that id; with no match the id is 0.
            val has = AgentDatabaseManager.getInstance().noticeDao.getNotice(fromUid, contentId)
            val notice = LocalAgentNotice(
                id = has ?: 0L,
                type = NOTICE_TYPE_LIKED,
                uid = fromUid,
                nickname = fromNick,
                headUrl = fromHeadIconUrl,
                contentId = contentId,
                timestamp = timeStamp,
                extension = ""
            )

            AgentDatabaseManager.getInstance().noticeDao.addNotice(notice)
        }
    }

    fun deleteAllNotice() {
        ioThread {
            AgentDatabaseManager.getInstance().noticeDao.deleteAll()
        }
    }
}
