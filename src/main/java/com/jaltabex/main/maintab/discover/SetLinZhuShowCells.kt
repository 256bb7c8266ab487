/*
 * Saves today's formatted date as the LinZhu show date, then runs updateLinZhu on every cell and
 * posts the result.
 */
package com.jaltabex.main.maintab.discover

/**
 * 记录 LinZhu 入口的显示日期为当前日期, 并刷新单元格
 */
internal suspend fun DiscoverVM.setLinZhuShowCells() {
    setLinZhuShowDate(DiscoverVM.todayFormat())
    val newList = mutableListOf<DiscoverCellData>().apply {
        cellList.forEach { cell -> this += cell.updateLinZhu() }
    }
    cellList = newList
    _liveCellList.postValue(cellList)
    updateTabRed()
}
