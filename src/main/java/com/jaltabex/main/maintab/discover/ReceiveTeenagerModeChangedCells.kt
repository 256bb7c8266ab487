/*
 * Rebuilds the discover cells when teenager mode changes. The five social entries are enabled only
 * while the mode is off, and the other listed entries go through their own update functions. Cells
 * with unlisted tags are kept as they are. The list is then reordered for the stroll cell, posted,
 * and followed by a tab red-dot update.
 */
package com.jaltabex.main.maintab.discover

import com.jaltabex.lxy.core.getAppManager

/**
 * 接收到少年模式开启或关闭的通知
 * 当少年模式开启时, 需要隐藏一些项目
 */
internal suspend fun DiscoverVM.receiveTeenagerModeChangedCells() {
    // True only when teenager mode is not open, so turning the mode on disables every cell that
    // copies this value.
    val canUse: Boolean = !getAppManager().teenagerMode.isOpen()
    val newList = mutableListOf<DiscoverCellData>().apply {
        cellList.forEach { cell ->
            this += cell.run { when (tag) {
                DiscoverCellTag.Story               -> copy(enabled = canUse)
                DiscoverCellTag.HorizontalDivider   -> copy(enabled = canUse)
                DiscoverCellTag.PeopleNearby        -> copy(enabled = canUse)
                DiscoverCellTag.WantMeet            -> copy(enabled = canUse)
                DiscoverCellTag.HorizontalDivider2  -> copy(enabled = canUse)
                DiscoverCellTag.Stroll              -> updateStroll()
                DiscoverCellTag.AiFindFriend        -> updateAiFindFriend()
                DiscoverCellTag.LZhu                -> updateLinZhu()
                DiscoverCellTag.GameCenter          -> updateGameCenter()
                // Enabled when either isLinZhuEnable or isGameCenterEnable returns true.
                DiscoverCellTag.HorizontalDivider3  -> copy(enabled = isLinZhuEnable() || isGameCenterEnable())
                DiscoverCellTag.Reward              -> updateReward()
                DiscoverCellTag.AiCreator           -> updateAiCreator()
                else -> this
            } }
        }
    }
    cellList = arrangeStrollPosition(newList)
    _liveCellList.postValue(cellList)
    updateTabRed()
}
