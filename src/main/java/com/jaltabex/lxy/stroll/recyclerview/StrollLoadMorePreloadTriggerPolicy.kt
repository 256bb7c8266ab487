/*
 * Holds one piece of state across calls, the item count of the last true answer, so each list
 * needs its own instance, consulted on every scroll step.
 */
package com.jaltabex.lxy.stroll.recyclerview

/**
 * 下拉分页预加载的触发判定：
 * - 只在向下滚动时由调用方保证
 * - 当最后可见项进入「最后一项 - preloadThreshold」之后触发
 * - 同一列表长度只触发一次；列表为空或离开触发区间时重置
 */
class StrollLoadMorePreloadTriggerPolicy {

    private var lastTriggeredItemCount: Int = NO_TRIGGERED_ITEM_COUNT

    fun shouldTrigger(totalItemCount: Int, lastVisibleItemPosition: Int, preloadThreshold: Int): Boolean {
        if (totalItemCount <= 0) {
            reset()
            return false
        }
        // Short lists clamp the start to 0. With 2 items and a threshold of 2, 2 - 1 - 2 = -1
        // becomes 0, so any visible position triggers, while -1 (nothing visible) still resets.
        val triggerStart = (totalItemCount - 1 - preloadThreshold).coerceAtLeast(0)
        if (lastVisibleItemPosition < triggerStart) {
            reset()
            return false
        }
        if (lastTriggeredItemCount == totalItemCount) {
            return false
        }
        // The sentinel -1 never matches a positive count, so the first qualifying call after a
        // reset always returns true.
        lastTriggeredItemCount = totalItemCount
        return true
    }

    private fun reset() {
        lastTriggeredItemCount = NO_TRIGGERED_ITEM_COUNT
    }

    private companion object {
        private const val NO_TRIGGERED_ITEM_COUNT = -1
    }
}
