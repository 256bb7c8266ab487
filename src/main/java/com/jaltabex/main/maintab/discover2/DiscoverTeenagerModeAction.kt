/*
 * Reapplies teenager mode to the current cell list. Story, PeopleNearby, WantMeet and the second
 * divider are enabled only when the mode is off. Reward and AiCreator are rebuilt by the view
 * model's updaters.
 */
package com.jaltabex.main.maintab.discover2

import com.jaltabex.lxy.core.appManager

internal class DiscoverTeenagerModeAction(private val vm: DiscoverVM2) {
    suspend fun run() {
        // Read once, so every affected cell gets the same flag.
        val enable = !appManager.teenagerMode.isOpen()
        vm.cellList = vm.cellList.map { item ->
            when (item.tag) {
                DiscoverCellTag.Story,
                DiscoverCellTag.PeopleNearby,
                DiscoverCellTag.WantMeet,
                DiscoverCellTag.HorizontalDivider2 -> {
                    item.copy(isEnable = enable)
                }

                DiscoverCellTag.Reward -> {
                    vm.updateReward(item)
                }

                DiscoverCellTag.AiCreator -> {
                    vm.updateAiCreator(item)
                }

                else -> {
                    // Moments, the first divider and any other cells pass through unchanged.
                    item
                }
            }
        }
        vm._liveCellList.postValue(vm.cellList)
        vm.updateTabRed()
    }
}
