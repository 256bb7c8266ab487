package com.jaltabex.lxy.uikit.widget.media

/**
 * Width equals aspectRatio times height, applied according to resizedMode.
 */
interface IAspectRatioFrame {

    /**
     * 宽高比例 ratio * height = width
     */
    var aspectRatio: Float

    /**
     * 缩放类型
     */
    var resizedMode: AspectRatioResizedMode

}
