/*
 * Builds the first discover cell list from app status and teenager mode, publishes it, then starts
 * cell-data loading and story setup. Teenager mode disables Story, WantMeet, PeopleNearby, the
 * second divider and Reward, while Moments and the first divider are always enabled. AiCreator's
 * flag comes only from the view model.
 */
package com.jaltabex.main.maintab.discover2

import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.main.R
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.getApplicationContext

internal class DiscoverInitCellAction(private val vm: DiscoverVM2) {
    suspend fun run() {
        // Read once, so every cell built here sees the same teenager-mode value.
        val isTeenagerModeOpen = appManager.teenagerMode.isOpen()
        // The list order is the display order, and the later actions keep it because they map over
        // it. The Moments tip icon is empty when the unread count is 0 or less, or when there is
        // no newest icon.
        vm.cellList = listOf(
            DiscoverCellData(
                DiscoverCellTag.Moments,
                true,
                R.drawable.ic_cell_discover_moments_b,
                cellName = appShared.getApplicationContext().resources.getString(com.jaltabex.lxy.moments.R.string.moments_main_title),
                cellRedNum = appManager.appStatus.getMomentsCommentCount(),
                tipIconUrl = if (appManager.appStatus.getMomentsUnreadCount() <= 0) "" else appManager.appStatus.getMomentsNewestIcon()
                    ?: ""
            ),
            DiscoverCellData(
                DiscoverCellTag.Story,
                appManager.story.discoverEntranceEnable && !isTeenagerModeOpen,
                R.drawable.ic_cell_discover_story_b,
                cellName = appShared.getApplicationContext().resources.getString(com.jaltabex.lxy.uikit.R.string.story_title),
                cellRedDot = (vm.storyShowDate != DiscoverVM2.todayFormat())
            ),
            DiscoverCellData(DiscoverCellTag.HorizontalDivider, true),
            DiscoverCellData(
                DiscoverCellTag.WantMeet,
                !isTeenagerModeOpen,
                R.drawable.ic_cell_discover_want_meet_b,
                cellName = appShared.getApplicationContext().resources.getString(R.string.discover_tab_want_meet)
            ),
            DiscoverCellData(
                DiscoverCellTag.PeopleNearby,
                !isTeenagerModeOpen,
                R.drawable.ic_cell_discover_people_nearby_b,
                cellName = appShared.getApplicationContext().resources.getString(com.jaltabex.lxy.nearby.R.string.nearby_title)
            ),
            DiscoverCellData(DiscoverCellTag.HorizontalDivider2, !isTeenagerModeOpen),
            DiscoverCellData(
                DiscoverCellTag.Reward,
                appManager.ai.agents.enable && !isTeenagerModeOpen,
                R.drawable.ic_cell_discover_tbox,
                cellName = appShared.getApplicationContext().resources.getString(R.string.discover_tab_tbox),
                cellRedDot = vm.rewardRedDotShown()
            ),
            DiscoverCellData(
                DiscoverCellTag.AiCreator,
                vm.isAiCreatorEnable(),
                R.drawable.ic_cell_discover_ai_create,
                cellName = appShared.getApplicationContext().resources.getString(R.string.mine_tab_item_creator_center)
            )
        )
        // cellList is set before posting because the other actions rebuild from this field, not
        // from the LiveData. postValue allows this to run off the main thread.
        vm._liveCellList.postValue(vm.cellList)

        // This runs after publishing, so observers get the static list before fetchCellData and
        // initStory update it.
        vm.fetchCellData()
        vm.initStory()
    }
}
