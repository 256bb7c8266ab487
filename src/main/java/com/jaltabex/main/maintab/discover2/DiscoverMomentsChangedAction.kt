/*
 * When moments change, only the Moments cell is refreshed from app status, then the list is
 * republished and the tab red state is recomputed.
 */
package com.jaltabex.main.maintab.discover2

import com.jaltabex.lxy.core.appManager

internal class DiscoverMomentsChangedAction(private val vm: DiscoverVM2) {
    suspend fun run() {
        vm.cellList = vm.cellList.map { item ->
            if (item.tag == DiscoverCellTag.Moments) {
                // copy keeps every other field. The icon is empty when the unread count is 0 or
                // less, or when the newest icon is null.
                item.copy(
                    momentsCommentNum = appManager.appStatus.getMomentsCommentCount(),
                    momentsRed = if (appManager.appStatus.getMomentsUnreadCount() <= 0) "" else appManager.appStatus.getMomentsNewestIcon()
                        ?: ""
                )
            } else {
                item
            }
        }
        vm._liveCellList.postValue(vm.cellList)
        vm.updateTabRed()
    }
}
