package com.jaltabex.lxy.gallery.transition.item.system

import com.jaltabex.lxy.gallery.transition.item.FastTransitionItem

/** A platform transition of the shared view. */
class FastSystemTransitionItem(val type: FastSystemTransitionType) : FastTransitionItem
