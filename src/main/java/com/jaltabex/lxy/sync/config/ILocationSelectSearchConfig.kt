package com.jaltabex.lxy.sync.config

/**
 * 选择位置页 POI 搜索配置（ConfigCenter JSON key：locationSelectSearchConfig）。
 */
interface ILocationSelectSearchConfig {
    /** 顶部搜索关键词：停止输入后执行请求的延迟（毫秒） */
    val keywordSearchDelayMillis: Long

    /** 地图拖拽中心后：停止滑动后执行请求的延迟（毫秒） */
    val dragSearchDelayMillis: Long

    /** 默认附近列表：两次请求间距小于该距离（米）时复用结果 */
    val nearbySearchReuseDistanceMeters: Int
}
