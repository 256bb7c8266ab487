package com.jaltabex.lxy.gallery.transition.item.rounded

/** Corner radius in px of the shared view on the page it comes from. */
data class FastRoundedValue(val radius: Float) {
    constructor(radius: Int) : this(radius.toFloat())
}
