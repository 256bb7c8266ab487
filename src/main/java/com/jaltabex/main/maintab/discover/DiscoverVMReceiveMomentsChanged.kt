/*
 * Refreshes only the Moments cell from the current comment count and unread-gated newest icon,
 * reposts the list, then updates the tab red dot.
 */
package com.jaltabex.main.maintab.discover

import com.jaltabex.lxy.core.appManager

/**
 * 朋友圈消息变化
 */
internal suspend fun DiscoverVM.discoverVmReceiveMomentsChanged() {
    cellList = cellList.map {
        if (it.tag == DiscoverCellTag.Moments) {
            it.copy(
                count = appManager.appStatus.getMomentsCommentCount(),
                icon = if (appManager.appStatus.getMomentsUnreadCount() <= 0) "" else appManager.appStatus.getMomentsNewestIcon()
                    ?: "",
            )
        } else {
            it
        }
    }
    _liveCellList.postValue(cellList)
    updateTabRed()
}
