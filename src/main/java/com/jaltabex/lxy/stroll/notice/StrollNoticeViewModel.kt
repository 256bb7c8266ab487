package com.jaltabex.lxy.stroll.notice

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.stroll.StrollNotice
import com.jaltabex.lxy.stroll.notice.adapter.NoticePagerAdapter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Unread counts for the stroll entry badge and the notice page tabs, the notice page's current
 * tab, and a refresh version per tab that goes up whenever new notices of that tab arrive (a tab
 * reloads when the version it last handled differs).
 */
class StrollNoticeViewModel : ViewModel() {

    private val _totalUnreadCount = MutableStateFlow(0)
    val totalUnreadCount: StateFlow<Int> = _totalUnreadCount.asStateFlow()

    /** Unread count per tab index (TAB_LIKES, TAB_FOLLOWS, TAB_COMMENTS). */
    private val _tabUnreadCounts = MutableStateFlow(List(TAB_TYPES.size) { 0 })
    val tabUnreadCounts: StateFlow<List<Int>> = _tabUnreadCounts.asStateFlow()

    private val _currentTab = MutableStateFlow(NoticePagerAdapter.TAB_LIKES)
    val currentTab: StateFlow<Int> = _currentTab.asStateFlow()

    private val refreshVersions = IntArray(TAB_TYPES.size)
    private var initialized = false

    /** Starts following the notice manager's counts; later calls do nothing. */
    fun init() {
        if (initialized) return
        initialized = true
        val manager = getAppManager().strollNotice
        if (manager is StrollNoticeManager) {
            viewModelScope.launch {
                manager.unreadCounts.collect { counts ->
                    val tabCounts = TAB_TYPES.map { type ->
                        counts.filterKeys { type.contains(it) }.values.sum()
                    }
                    tabCounts.forEachIndexed { index, count ->
                        if (count > _tabUnreadCounts.value[index]) {
                            refreshVersions[index]++
                        }
                    }
                    _tabUnreadCounts.value = tabCounts
                    _totalUnreadCount.value = counts.values.sum()
                }
            }
        } else {
            viewModelScope.launch {
                _totalUnreadCount.value = manager.getUnreadNoticeCount() ?: 0
            }
        }
    }

    /** Selects the tab and clears its unread notices. */
    fun selectTab(index: Int) {
        val type = TAB_TYPES.getOrNull(index) ?: return
        _currentTab.value = index
        getAppManager().strollNotice.clearNoticeUnRead(type)
    }

    fun getRefreshVersion(index: Int): Int = refreshVersions.getOrElse(index) { 0 }

    companion object {
        /** Notice types per tab, in NoticePagerAdapter order. */
        val TAB_TYPES = listOf(
            StrollNotice.TYPE_LIKES_FAVORITE,
            StrollNotice.TYPE_FOLLOW,
            StrollNotice.TYPE_COMMENT
        )
    }
}
