/*
 * Recomputes each entry cell's state in one pass over cellList and leaves cells with unlisted tags
 * unchanged. It then reorders the stroll cell, posts the list and updates the tab red dot.
 */
package com.jaltabex.main.maintab.discover

/**
 * 刷新各入口单元格的状态
 */
internal suspend fun DiscoverVM.refreshEntryStateCells() {
    val newList = mutableListOf<DiscoverCellData>().apply {
        cellList.forEach { cell ->
            this += cell.run { when (tag) {
                DiscoverCellTag.Story              -> updateStory()
                DiscoverCellTag.Stroll             -> updateStroll()
                DiscoverCellTag.AiFindFriend       -> updateAiFindFriend()
                DiscoverCellTag.Reward             -> updateReward()
                DiscoverCellTag.LZhu               -> updateLinZhu()
                DiscoverCellTag.GameCenter         -> updateGameCenter()
                DiscoverCellTag.HorizontalDivider3 -> copy(enabled = isLinZhuEnable() || isGameCenterEnable())
                DiscoverCellTag.AiCreator          -> updateAiCreator()
                else -> this
            } }
        }
    }
    // Unlike the set…ShowCells functions, this path reorders the stroll cell before storing and
    // posting the list.
    cellList = arrangeStrollPosition(newList)
    _liveCellList.postValue(cellList)
    updateTabRed()
}
