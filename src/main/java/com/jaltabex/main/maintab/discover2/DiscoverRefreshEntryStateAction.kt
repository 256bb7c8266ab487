/*
 * Recomputes the Story, Reward and AiCreator cells through the view model's updaters and leaves
 * the other cells unchanged. It then republishes the list and refreshes the tab red state.
 */
package com.jaltabex.main.maintab.discover2

internal class DiscoverRefreshEntryStateAction(private val vm: DiscoverVM2) {
    suspend fun run() {
        vm.cellList = vm.cellList.map { item ->
            when (item.tag) {
                DiscoverCellTag.Story -> {
                    vm.updateStory(item)
                }

                DiscoverCellTag.Reward -> {
                    vm.updateReward(item)
                }

                DiscoverCellTag.AiCreator -> {
                    vm.updateAiCreator(item)
                }

                else -> {
                    item
                }
            }
        }
        // cellList is assigned before posting, so later actions build on this updated list.
        vm._liveCellList.postValue(vm.cellList)
        vm.updateTabRed()
    }
}
