package com.jaltabex.lxy.gallery.transition.item.system

/** Platform transitions a shared view can use. */
enum class FastSystemTransitionType {
    ChangeClipBounds,
    ChangeTransform,
    ChangeBounds,

    /** ChangeBounds that resizes the view's content on every frame instead of clipping it. */
    ChangeBoundsWithResize,
    ChangeImageTransform,

    /** Video views have no matrix of their own; they follow the bounds and transform changes. */
    ChangeVideoTransform
}
