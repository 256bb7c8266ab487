package com.jaltabex.lxy.stroll.util

/**
 * Stroll 媒体展示尺寸模型。
 *
 * 保存单张媒体在当前容器宽度下换算后的展示宽高。
 */
data class MediaDisplaySize(
    val width: Int,
    val height: Int
)
