/*
 * minInterval spaces out values from any flow so that consecutive emissions are at least a given
 * number of milliseconds apart, and slideVisible fades a view in or out while sliding it by its
 * own height along the Y axis. Both are extension functions with no shared state.
 */
package com.jaltabex.lxy.ai.agents.chat.ext

import android.view.View
import android.view.animation.DecelerateInterpolator
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

// 设置消息之间的时间间隔
fun <T> Flow<T>.minInterval(intervalMs: Long): Flow<T> = flow {
    // Zero marks that nothing has been emitted yet, so the first value goes out at once.
    var lastEmitTime = 0L
    collect { value ->
        val currentTime = System.currentTimeMillis()
        val timeSinceLastEmit = currentTime - lastEmitTime

        // Example: with intervalMs 100, if the last emit finished at 1000 and a value arrives at
        // 1030, it waits 70 ms.
        if (lastEmitTime != 0L && timeSinceLastEmit < intervalMs) {
            // 等待剩余的间隔时间
            delay(intervalMs - timeSinceLastEmit)
        }

        emit(value)
        // Taken after emit returns, so time the downstream collector spends on a value counts
        // toward the gap.
        lastEmitTime = System.currentTimeMillis()
    }
}

// 以动画方式从底部滑入/滑出
fun View.slideVisible(isVisible: Boolean, duration: Long = 120L) {
    val runAnimation = fun() {
        // Cancelling first lets a new call take over from a running animation instead of racing
        // it.
        animate().cancel()
        val toAlpha = if (isVisible) 1f else 0f
        val toTranslationY = if (isVisible) 0f else height.toFloat()
        
        if (isVisible) {
            if (visibility != View.VISIBLE) {
                visibility = View.VISIBLE
            }
            // Showing always restarts from transparent and one full height down, even if the view
            // was already partly visible.
            alpha = 0f
            translationY = height.toFloat()
        }
        
        animate()
            .alpha(toAlpha)
            .translationY(toTranslationY)
            .setDuration(duration)
            .setInterpolator(DecelerateInterpolator())
            .withEndAction {
                // Pins the final values so the view ends in a consistent state; hiding uses
                // INVISIBLE, which keeps the view's layout space.
                if (!isVisible) {
                    visibility = View.INVISIBLE
                    alpha = 0f
                    translationY = height.toFloat()
                } else {
                    visibility = View.VISIBLE
                    alpha = 1f
                    translationY = 0f
                }
            }
            .start()
    }
    
    // 尚未完成布局时等到下一帧再执行动画
    if (height == 0) {
        // A height of zero would give no slide distance, so this waits until after the next layout
        // pass.
        post { runAnimation() }
    } else {
        runAnimation()
    }
}
