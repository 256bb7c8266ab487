/*
 * Refreshes each entrance in sequence, then page data, then divider and tab red dot; an exception
 * from any step skips the remaining steps and is swallowed.
 */
package com.jaltabex.main.maintab.discover

/** 发现页：汇总刷新各类入口、发现页数据与红点。 */
internal suspend fun DiscoverVM2.refreshAll() {
    try {
        updateWantMeet()
        updateNearby()
        updateStory()
        updateTBox()
        updateAiDeepSeek()
        updateAiWorkShop()
        checkRedPacketEntrance()
        // 更新发现页数据
        refreshDiscoverData()
        // 更新分割线显示状态和Tab红点
        updateDividerAndTabRed()
    } catch (e: Throwable) {
        // 刷新失败时忽略
    }
}
