/*
 * Shows a StoryTips bubble as an overlay above an anchor view. Construction adds this view to the
 * Activity window's root, composition measures the bubble and offsets it to sit centered over the
 * anchor, and dismissing removes it from that root again.
 */
package com.jaltabex.main.maintab.story

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

// 使用 ComposeView 的解决方案
// 使用 Compose 的 offset 属性来精确定位横向位置
class StoryTipsView(private val anchorView: View) : AbstractComposeView(anchorView.context) {

    /**
     * Root the tip was added to; stays null when the anchor's context is not an Activity, so the
     * tip is never shown and dismissal removes nothing.
     */
    private var viewContainer: ViewGroup? = null

    init {
        val activityContext = anchorView.context
        if (activityContext is Activity) {
            activityContext.window.decorView.rootView.let {
                if (it is ViewGroup) {
                    viewContainer = it
                    viewContainer?.addView(this)
                }
            }
        }
    }

    @Composable
    override fun Content() {
        val anchorRect = Rect()
        anchorView.getGlobalVisibleRect(anchorRect)
        var contentWidth = 0
        var contentHeight = 0
        val overlap = with(LocalDensity.current) { 6.dp.toPx() }
        Box(modifier = Modifier.fillMaxSize()) {
            // 将你的气泡组件放到这里
            StoryTips(
                modifier = Modifier
                    .onSizeChanged { size ->
                        contentWidth = size.width
                        contentHeight = size.height
                    }.offset {
                        // Centers the bubble on the anchor and sinks its bottom by the overlap:
                        // anchor left 100, width 200, top 500, bubble 80x60, overlap 18px gives
                        // (160, 458).
                        IntOffset(
                            x = anchorRect.left + anchorRect.width() / 2 - contentWidth / 2,
                            y = anchorRect.top - contentHeight + overlap.toInt()
                        )
                    },
                onDismiss = {
                    viewContainer?.removeView(this@StoryTipsView)
                }
            )
        }
    }
}
