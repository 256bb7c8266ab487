/*
 * Writes an expiry description and time onto every Reward cell, clears the reward first-show flag,
 * records the red-dot hide time, then publishes the list.
 */
package com.jaltabex.main.maintab.discover

internal fun DiscoverVM.applyRewardExpire(expireTime: String, expireDesc: String) {
    rewardFirstShow = false
    rewardRedDotHiddenTimestamp = System.currentTimeMillis()
    val newList = cellList.map { cell ->
        if (cell.tag == DiscoverCellTag.Reward) {
            cell.copy(expireDesc = expireDesc, expireTime = expireTime)
        } else {
            cell
        }
    }
    cellList = newList
    _liveCellList.postValue(cellList)
    updateTabRed()
}
