package com.jaltabex.lxy.gallery.transition.item

/** One part of how a shared view moves between two pages. */
interface FastTransitionItem
