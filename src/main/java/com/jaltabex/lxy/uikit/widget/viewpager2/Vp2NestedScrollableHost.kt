package com.jaltabex.lxy.uikit.widget.viewpager2

import android.content.Context
import android.util.AttributeSet
import com.jaltabex.lxy.uikit.widget.NestedScrollableHost

/**
 * The stroll layouts' name for [NestedScrollableHost] (a ViewPager2 nested in a scrolling
 * parent); it adds nothing.
 */
class Vp2NestedScrollableHost : NestedScrollableHost {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
