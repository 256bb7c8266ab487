/*
 * Clears the reward first-show flag and stores the current time as the red-dot hidden timestamp.
 * It then runs updateReward on every cell and posts the list.
 */
package com.jaltabex.main.maintab.discover

/**
 * 清除 "打赏" 的首次显示标识, 记录小红点隐藏时间, 并刷新单元格
 */
internal suspend fun DiscoverVM.setRewardShowCells() {
    val isShowRedDot = false
    setRewardFirstShow(isShowRedDot)
    setRewardRedDotHiddenTimestamp(System.currentTimeMillis())
    val newList = mutableListOf<DiscoverCellData>().apply {
        cellList.forEach { cell -> this += cell.updateReward() }
    }
    cellList = newList
    _liveCellList.postValue(cellList)
    updateTabRed()
}
