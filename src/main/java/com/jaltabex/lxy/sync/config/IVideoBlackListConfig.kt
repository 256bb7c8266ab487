package com.jaltabex.lxy.sync.config

/**
 * 录制黑名单
 */
interface IVideoBlackListConfig {
    /**
     * 是否支持shardContext
     */
    fun supportSharedContext(): Boolean

    /**
     * 是否需要重置SurfaceView
     */
    fun needResetCameraView(): Boolean
}
