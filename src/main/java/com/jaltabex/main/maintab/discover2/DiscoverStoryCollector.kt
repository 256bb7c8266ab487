/*
 * Takes integer values from a flow and writes each one into the Story cell's momentsCommentNum. It
 * then republishes the list and updates the tab red state.
 */
package com.jaltabex.main.maintab.discover2

import kotlinx.coroutines.flow.FlowCollector

internal class DiscoverStoryCollector(private val vm: DiscoverVM2) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        vm.cellList = vm.cellList.map { item ->
            if (item.tag == DiscoverCellTag.Story) {
                item.copy(momentsCommentNum = value)
            } else {
                item
            }
        }
        vm._liveCellList.postValue(vm.cellList)
        vm.updateTabRed()
    }

}
