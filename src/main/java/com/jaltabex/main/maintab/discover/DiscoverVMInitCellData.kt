/*
 * Assembles the discover tab's entry cells, each with an enable flag from feature checks and
 * teenager mode, a title from resources or config, and an optional count, icon or red dot. The
 * list is ordered by arrangeStrollPosition, stored in cellList and posted, and only afterwards are
 * fetchCellData and initStory called.
 */
package com.jaltabex.main.maintab.discover

import com.jaltabex.lxy.config.WantMeetTitleFormatter
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.main.R
import com.jaltabex.lxy.moments.R as MomentsR
import com.jaltabex.lxy.nearby.R as NearbyR
import com.jaltabex.lxy.stroll.R as StringR
import com.jaltabex.lxy.uikit.R as CommonUIR
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.applicationContext

/**
 * 初始化 Cell 数据
 */
internal suspend fun DiscoverVM.initCellData() {
    // Read once; when true it disables Story, the first two dividers, WantMeet, PeopleNearby and
    // Reward, whatever their other conditions.
    val isTeenModel = appManager.teenagerMode.isOpen()

    val cellDataStroll = DiscoverCellData(
        tag = DiscoverCellTag.Stroll,
        enable = isStrollEnable(),
        iconRes = R.drawable.ic_cell_discover_stroll,
        title = appShared.applicationContext.resources.getString(
            StringR.string.stroll_main_title
        ),
    )
    // Only the adjusted copy goes into the list; the raw cell is just its input.
    val cellDataStrollAdjusted = updateStroll(cellDataStroll)

    val cellDataMoments = DiscoverCellData(
        tag = DiscoverCellTag.Moments,
        enable = true,
        iconRes = R.drawable.ic_cell_discover_moments_b,
        title = appShared.applicationContext.resources.getString(
            MomentsR.string.moments_main_title
        ),
        count = appManager.appStatus.getMomentsCommentCount(),
        icon = if (appManager.appStatus.getMomentsUnreadCount() <= 0) "" else appManager.appStatus.getMomentsNewestIcon()
            ?: ""
    )

    val cellDataStory = DiscoverCellData(
        tag = DiscoverCellTag.Story,
        enable = appManager.story.discoverEntranceEnable && !isTeenModel,
        iconRes = R.drawable.ic_cell_discover_story_b,
        title = appShared.applicationContext.resources.getString(
            CommonUIR.string.story_title
        ),
        redDotShown = storyShowDate != DiscoverVM.todayFormat()
    )

    // Dividers carry only a tag and an enable flag.
    val cellDataDivider = DiscoverCellData(
        DiscoverCellTag.HorizontalDivider,
        enable = !isTeenModel
    )

    val cellDataWantMeet = DiscoverCellData(
        tag = DiscoverCellTag.WantMeet,
        enable = !isTeenModel,
        iconRes = R.drawable.ic_cell_discover_want_meet_b,
        title = WantMeetTitleFormatter.getTitle()
    )

    val cellDataPeopleNearby = DiscoverCellData(
        tag = DiscoverCellTag.PeopleNearby,
        enable = !isTeenModel,
        iconRes = R.drawable.ic_cell_discover_people_nearby_b,
        title = appShared.applicationContext.resources.getString(
            NearbyR.string.nearby_title
        )
    )

    val cellDataAiFindFriend = DiscoverCellData(
        tag = DiscoverCellTag.AiFindFriend,
        enable = isAiFindFriendEnable(),
        iconRes = R.drawable.ic_cell_discover_ai_find_friend,
        title = appShared.applicationContext.resources.getString(
            R.string.discover_tab_ai_find_friend
        ),
    )

    val cellDataDivider2 = DiscoverCellData(
        DiscoverCellTag.HorizontalDivider2,
        enable = !isTeenModel
    )

    val cellDataLZhu = DiscoverCellData(
        tag = DiscoverCellTag.LZhu,
        enable = isLinZhuEnable(),
        iconRes = R.drawable.ic_cell_discover_lzhu,
        title = appManager.config.dhidConfig.config.lZhuConfig.exploreCellName.ifEmpty {
            appShared.applicationContext.resources.getString(R.string.discover_tab_lzhu)
        },
        redDotShown = isLinZhuRedDotShown()
    )

    val cellDataGameCenter = DiscoverCellData(
        tag = DiscoverCellTag.GameCenter,
        enable = isGameCenterEnable(),
        iconRes = R.drawable.ic_cell_discover_game_center,
        title = appShared.applicationContext.resources.getString(
            R.string.discover_tab_gamecenter
        )
    )

    // Shown when at least one of the two cells above is enabled, so it disappears only when both
    // are off.
    val cellDataDividerAfterLZhuAndGame = DiscoverCellData(
        DiscoverCellTag.HorizontalDivider3,
        enable = isLinZhuEnable() || (isGameCenterEnable())
    )

    val cellDataReward = DiscoverCellData(
        tag = DiscoverCellTag.Reward,
        enable = appManager.ai.agents.enable && !isTeenModel,
        iconRes = R.drawable.ic_cell_discover_reward,
        title = appShared.applicationContext.resources.getString(
            R.string.discover_tab_reward
        ),
        redDotShown = rewardRedDotShown()
    )

    val cellDataAiCreator = DiscoverCellData(
        tag = DiscoverCellTag.AiCreator,
        enable = isAiCreatorEnable(),
        iconRes = R.drawable.ic_cell_discover_ai_create,
        title = appShared.applicationContext.resources.getString(
            R.string.mine_tab_item_creator_center
        )
    )

    // Cells are listed in this order, then arrangeStrollPosition gives the final order.
    cellList = arrayOf(
        cellDataStrollAdjusted,
        cellDataMoments,
        cellDataStory,
        cellDataDivider,
        cellDataWantMeet,
        cellDataPeopleNearby,
        cellDataAiFindFriend,
        cellDataDivider2,
        cellDataLZhu,
        cellDataGameCenter,
        cellDataDividerAfterLZhuAndGame,
        cellDataReward,
        cellDataAiCreator,
    ).asList().arrangeStrollPosition()
    // postValue lets this suspend function publish from a background thread; observers see the
    // latest posted list.
    _liveCellList.postValue(cellList)

    // These run after the initial list is posted, so the first posted list does not wait for them.
    fetchCellData()

    initStory()
}
