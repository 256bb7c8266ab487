package com.jaltabex.lxy.uikit.widget.viewpager2

import android.content.Context
import android.util.AttributeSet
import com.jaltabex.lxy.uikit.widget.NestedScrollableHost

/**
 * The stroll layouts' name for [NestedScrollableHost] (a ViewPager2 nested in a scrolling
 * parent). [canScrollHorizontally], when set, answers for the child along a horizontal parent
 * pager (orientation, delta) in place of the child's own canScrollHorizontally.
 */
class Vp2NestedScrollableHost : NestedScrollableHost {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    var canScrollHorizontally: ((orientation: Int, delta: Float) -> Boolean)? = null

    override fun canChildScroll(orientation: Int, delta: Float): Boolean {
        val check = canScrollHorizontally
        return if (orientation == 0 && check != null) check(orientation, delta) else super.canChildScroll(orientation, delta)
    }
}
