/*
 * Allows a ViewPager2 page selection to be reported only during a user drag, from DRAGGING until
 * IDLE; SETTLING leaves the flag unchanged, and reset clears it.
 */
package com.jaltabex.lxy.stroll.util

import androidx.viewpager2.widget.ViewPager2

class StrollImagePagerVisitReportGuard {

    private var isUserDragging = false

    fun onPageScrollStateChanged(state: Int) {
        when (state) {
            ViewPager2.SCROLL_STATE_DRAGGING -> {
                isUserDragging = true
            }

            ViewPager2.SCROLL_STATE_IDLE -> {
                isUserDragging = false
            }
        }
    }

    fun canReportPageSelected(): Boolean = isUserDragging

    fun reset() {
        isUserDragging = false
    }
}
