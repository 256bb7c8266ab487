package com.jaltabex.main.maintab.discover2

import com.jaltabex.lxy.core.appManager

internal class DiscoverMomentsChangedAction(private val vm: DiscoverVM2) {
    suspend fun run() {
        vm.cellList = vm.cellList.map { item ->
            if (item.tag == DiscoverCellTag.Moments) {
                item.copy(
                    momentsCommentNum = appManager.getAppStatus().momentsCommentCount,
                    momentsRed = if (appManager.getAppStatus().momentsUnreadCount <= 0) "" else appManager.getAppStatus().momentsNewestIcon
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
