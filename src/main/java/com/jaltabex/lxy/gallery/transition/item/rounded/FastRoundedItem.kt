package com.jaltabex.lxy.gallery.transition.item.rounded

import com.jaltabex.lxy.gallery.transition.item.FastTransitionItem

/**
 * The shared view's corners go from [value]'s radius to square on the way in, and back on the way
 * out.
 */
class FastRoundedItem(val value: FastRoundedValue) : FastTransitionItem
