package com.jaltabex.compose.ui

/** Where the app watermark is put on a captured picture. */
enum class WaterMarkerPosition {
    TOP_START,
    TOP_CENTER,
    TOP_END,
    CENTER_START,
    CENTER,
    CENTER_END,
    BOTTOM_START,
    BOTTOM_CENTER,
    BOTTOM_END
}
