package com.jaltabex.lxy.uikit.widget.media

/**
 * FIT - 拉伸/压缩（比例不定）适应, INFO: ratio * height = width
 * FIXED_WIDTH - 固定宽，内容自适应调整高度; INFO: ratio * height = width
 * FIXED_HEIGHT - 固定高，内容自适应调整宽度; INFO: ratio * height = width
 * FILL - 填充
 * ZOOM - 根据比例放大
 */
enum class AspectRatioResizedMode(val type: Int) {
    /**
     * From() looks modes up by type, so keep these values unique and unchanged.
     */
    FIT(0), FIXED_WIDTH(1), FIXED_HEIGHT(2), FILL(3), ZOOM(4);

    companion object {
        @JvmStatic
        fun From(type: Int): AspectRatioResizedMode {
            // Any unknown type falls back to FIT.
            return values().find { t -> type == t.type } ?: FIT
        }
    }
}
