package com.jaltabex.lxy.glide.wrapper.assist

/**
 * How a loaded image is sized to its target: decoded at a power-of-two fraction of its size no
 * smaller than the target, or scaled to exactly the target's size.
 */
enum class ImageScaleType {
    IN_SAMPLE_POWER_OF_2,
    EXACTLY
}
