/*
 * Reacts only to downward scrolling under a LinearLayoutManager, including its GridLayoutManager
 * subclass. It asks a per-listener trigger policy whether the last visible position is near the
 * end, and calls onLoadMore when the policy says yes.
 */
package com.jaltabex.lxy.stroll.recyclerview

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 下拉到最后一项前 [preloadThreshold] 个位置时触发 [onLoadMore]。
 * 仅在向下滚动（dy > 0）时判断，同一列表项数只触发一次，避免重复拉取。
 */
class StrollLoadMorePreloadScrollListener(
    private val preloadThreshold: Int = DEFAULT_PRELOAD_THRESHOLD,
    private val itemCountProvider: () -> Int,
    private val onLoadMore: () -> Unit
) : RecyclerView.OnScrollListener() {

    private val triggerPolicy = StrollLoadMorePreloadTriggerPolicy()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (dy <= 0) {
            return
        }
        val layoutManager = recyclerView.layoutManager ?: return
        if (layoutManager !is LinearLayoutManager) {
            return
        }
        // The count comes from itemCountProvider rather than the adapter. For example, 20 items
        // with a threshold of 2 trigger once position 17 is visible.
        val itemCount = itemCountProvider()
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        if (triggerPolicy.shouldTrigger(itemCount, lastVisible, preloadThreshold)) {
            onLoadMore()
        }
    }

    companion object {
        private const val DEFAULT_PRELOAD_THRESHOLD = 2
    }
}
