package com.jaltabex.lxy.stroll.notice

import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.stroll.IStrollNoticeManager
import com.jaltabex.lxy.stroll.StrollNotice
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Counts unread stroll notices per single type (like, comment, favourite, follow). Each received
 * notice adds one to its type; counts are kept in the STROLL preferences so they survive a
 * restart, and published through [unreadCounts] for the badges.
 */
class StrollNoticeManager(override val owner: IAppManager) : IStrollNoticeManager {

    private val singleTypes = listOf(
        StrollNotice.TYPE_LIKE,
        StrollNotice.TYPE_COMMENT,
        StrollNotice.TYPE_FAVORITE,
        StrollNotice.TYPE_FOLLOW
    )

    private val _unreadCounts = MutableStateFlow<Map<StrollNotice, Int>>(emptyMap())

    /** Unread count per single notice type; a type without unread notices is 0 or absent. */
    val unreadCounts: StateFlow<Map<StrollNotice, Int>> = _unreadCounts.asStateFlow()

    override fun onCreate() {
        _unreadCounts.value = singleTypes.associateWith { SPUtil.getInt(SPUtil.SCENE.STROLL, key(it), 0) }
    }

    override fun receiveNotice(type: StrollNotice, ext: String) {
        synchronized(this) {
            val counts = _unreadCounts.value.toMutableMap()
            // A combined type counts once, on the first single type it holds.
            val target = singleTypes.firstOrNull { type.contains(it) } ?: return
            val count = (counts[target] ?: 0) + 1
            counts[target] = count
            SPUtil.saveValue(SPUtil.SCENE.STROLL, key(target), count)
            _unreadCounts.value = counts
        }
    }

    override fun clearNoticeUnRead(type: StrollNotice) {
        synchronized(this) {
            val counts = _unreadCounts.value.toMutableMap()
            singleTypes.filter { type.contains(it) }.forEach {
                counts[it] = 0
                SPUtil.remove(SPUtil.SCENE.STROLL, key(it))
            }
            _unreadCounts.value = counts
        }
    }

    override suspend fun getUnreadNoticeCount(): Int? {
        return _unreadCounts.value.values.sum()
    }

    /** The unread count of every single type that [type] holds. */
    fun getUnreadCount(type: StrollNotice): Int {
        return _unreadCounts.value.filterKeys { type.contains(it) }.values.sum()
    }

    private fun key(type: StrollNotice): String = "stroll_notice_unread_${type.value}"
}
