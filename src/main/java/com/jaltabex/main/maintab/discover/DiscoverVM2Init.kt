/*
 * Runs story and red-envelope setup, then data loading; divider and tab red dot update last.
 */
package com.jaltabex.main.maintab.discover

/**
 * 发现页：初始化剧情、红包监听并拉取发现页数据。
 */
internal suspend fun DiscoverVM2.runInit() {
    initStory()
    initRedEnvelope()
    // 初始化数据
    checkRedPacketEntrance()
    refreshDiscoverData()
    // 数据拉取完成后更新分割线和Tab红点
    updateDividerAndTabRed()
}
