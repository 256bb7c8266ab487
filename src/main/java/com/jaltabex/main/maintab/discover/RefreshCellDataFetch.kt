package com.jaltabex.main.maintab.discover

/**
 * 刷新单元格数据
 * @param fromOnResume 是否是从界面的 onResume 触发的刷新.
 */
internal suspend fun DiscoverVM.refreshCellDataFetch(fromOnResume: Boolean) {
    // Only forwards; fromOnResume reaches fetchCellData unchanged.
    fetchCellData(fromOnResume)
}
