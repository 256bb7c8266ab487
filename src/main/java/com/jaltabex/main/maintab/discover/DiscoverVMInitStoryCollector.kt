/*
 * Collects story counts: each emitted value replaces the Story cell's count, then the list is
 * reposted and the tab red dot refreshed.
 */
package com.jaltabex.main.maintab.discover

import kotlinx.coroutines.flow.FlowCollector

internal class DiscoverVMInitStoryCollector(private val vm: DiscoverVM): FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        vm.cellList = vm.cellList.map {
            if (it.tag == DiscoverCellTag.Story) {
                it.copy(count = value)
            }else{
                it
            }
        }
        vm._liveCellList.postValue(vm.cellList)
        vm.updateTabRed()
    }
}
