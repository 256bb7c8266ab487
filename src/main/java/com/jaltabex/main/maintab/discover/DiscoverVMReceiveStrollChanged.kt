/*
 * Reruns updateStroll on the Stroll cell, reorders with arrangeStrollPosition, reposts the list
 * and refreshes the tab red dot.
 */
package com.jaltabex.main.maintab.discover

/**
 * Stroll 入口数据变化
 */
internal suspend fun DiscoverVM.discoverVmReceiveStrollChanged() {
    cellList = cellList.map {
        if (it.tag == DiscoverCellTag.Stroll) {
            updateStroll(it)
        } else {
            it
        }
    }.arrangeStrollPosition()
    _liveCellList.postValue(cellList)
    updateTabRed()
}
