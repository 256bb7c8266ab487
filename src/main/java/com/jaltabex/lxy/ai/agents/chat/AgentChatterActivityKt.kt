/*
 * Helpers for the chat list: a scroll listener that reports changes in whether the list sits at
 * its first item, a source type number taken from picture mode, a visible-range check and a Flow
 * operator that pairs each value with the one before it. The scroll listener keeps its last
 * reported states inside the listener object, so each callback fires only when its value flips.
 */
package com.jaltabex.lxy.ai.agents.chat

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.ai.agents.bean.AgentInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun RecyclerView.addSmartScrollListener(
    onLastVisibleChanged: (Boolean) -> Unit = {},
    onScrollDistanceOverThresholdChanged: (Boolean) -> Unit = {}
) {
    // 添加滚动监听器
    this.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        // Both states start as null, so the first onScrolled call always reports both of them
        // once.
        private var lastVisibleState: Boolean? = null
        private var lastSecondVisibleState: Boolean? = null
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            val layoutManager: RecyclerView.LayoutManager? = recyclerView.layoutManager ?: return

            when (layoutManager) {
                is LinearLayoutManager -> {

                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    val isFirstVisible = firstVisibleItemPosition == 0

                    // 只有在可见状态发生变化时才触发回调
                    if (lastVisibleState != isFirstVisible) {
                        lastVisibleState = isFirstVisible
                        onLastVisibleChanged(isFirstVisible)
                    }

                    // This is the opposite of isFirstVisible except when the first visible
                    // position is -1, which happens when nothing is shown; then both are false.
                    // Position 0 gives (true, false), position 3 gives (false, true).
                    val isSecondVisible = firstVisibleItemPosition >= 1

                    if (lastSecondVisibleState != isSecondVisible){
                        lastSecondVisibleState = isSecondVisible
                        onScrollDistanceOverThresholdChanged.invoke(isSecondVisible)
                    }

                }
            }
        }
    })

}

// 图片模式为 2，否则为 1
val AgentInfo.agentSourceType: Int
    get() {
        return if (this.isPicMode()) {
            2
        } else {
            1
        }
    }

fun LinearLayoutManager.isItemVisible(position: Int): Boolean {
    val firstVisible = this.findFirstVisibleItemPosition()
    val lastVisible = this.findLastVisibleItemPosition()
    // The range is inclusive; with items 2 to 5 on screen, positions 2 and 5 both return true.
    return position in firstVisible..lastVisible
}

/**
 * The first value is paired with null, then each pair is (previous, current): a, b, c emits (null,
 * a), (a, b), (b, c).
 */
fun <T> Flow<T>.pairWithPrevious(): Flow<Pair<T?, T?>> = flow {
    var prev: T? = null
    this@pairWithPrevious.collect { value ->
        emit(prev to value)
        prev = value
    }
}
