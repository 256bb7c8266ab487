package com.jaltabex.lxy.gallery.browser.exit

/** Drag directions that close a [TouchCloseLayout]. */
enum class TouchCloseOrientation {
    VERTICAL,
    HORIZONTAL
}
