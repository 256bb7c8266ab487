/*
 * Hands cell-data fetching to the view model and tells it whether the call came on resume.
 */
package com.jaltabex.main.maintab.discover2

internal class DiscoverRefreshCellDataAction(
    private val vm: DiscoverVM2,
    private val onResume: Boolean
) {
    suspend fun run() {
        vm.fetchCellData(onResume)
    }
}
