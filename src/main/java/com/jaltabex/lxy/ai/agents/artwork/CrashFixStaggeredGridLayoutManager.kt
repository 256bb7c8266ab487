package com.jaltabex.lxy.ai.agents.artwork

import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Only onScrollStateChanged differs from the base class; all other layout behaviour is inherited
 * as is.
 */
internal class CrashFixStaggeredGridLayoutManager(spanCount: Int, orientation: Int) : StaggeredGridLayoutManager(spanCount, orientation) {

    override fun onScrollStateChanged(state: Int) {
        // Exceptions thrown by the base layout manager here are swallowed
        kotlin.runCatching {
            super.onScrollStateChanged(state)
        }
    }
}
