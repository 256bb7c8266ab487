/*
 * A horizontal dot page indicator shows at most five full-size dots in a fixed-width viewport and
 * scrolls a longer row of dots behind it by code. setDotCount and setCurrentPosition update
 * totalCount, currentPosition and visibleRange, then either rebuild the dot views or restyle them
 * in place and post a scroll. Each dot is a View inside its own FrameLayout cell, and the cells
 * sit in a LinearLayout inside a HorizontalScrollView whose width is sized to the visible count.
 * resolveDotState combines the index, the position and the visible window into selected, normal or
 * small styling. Cells are only appended and hidden, never removed.
 */
package com.jaltabex.lxy.stroll.widget

import android.animation.LayoutTransition
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.core.view.isVisible
import com.jaltabex.lxy.uikit.widget.dp
import kotlin.ranges.IntRange

/**
 * 纯 View 的轻量点阵指示器。
 */
class SimpleDotIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Caps both the viewport width and the length of visibleRange.
         */
        private const val MAX_VISIBLE_DOTS = 5
    }

    /**
     * Size and colour for one dot, produced by resolveDotMetrics from a DotState.
     */
    data class DotMetrics(
        val width: Int,
        val height: Int,
        @ColorInt val color: Int
    )

    /**
     * SMALL covers dots outside the window and window-edge dots that have more dots beyond them.
     */
    enum class DotState {
        SELECTED,
        NORMAL,
        SMALL
    }

    private val normalDotWidth = 6.dp
    private val normalDotHeight = 6.dp
    private val smallDotWidth = 4.dp
    private val smallDotHeight = 4.dp
    /**
     * Applied as a start margin on every cell except the first.
     */
    private val dotSpacing = 4.dp
    private val selectedColor = Color.parseColor("#4078FD")
    private val normalColor = Color.parseColor("#D9D9D9")

    // 只由代码滚动，不拦截也不消费触摸事件
    private val scrollView = object : HorizontalScrollView(context) {
        override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = false
        override fun onTouchEvent(ev: MotionEvent): Boolean = false
    }.apply {
        isHorizontalScrollBarEnabled = false
        overScrollMode = OVER_SCROLL_NEVER
    }

    /**
     * Holds one FrameLayout cell per dot. After the count shrinks, its child count can exceed
     * totalCount.
     */
    private val dotContainer = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        clipChildren = false
        clipToPadding = false
        // CHANGING transitions animate cell size changes when dots switch state.
        layoutTransition = createLayoutTransition()
    }

    /**
     * Kept within 0..totalCount-1, or 0 when there are no dots.
     */
    var currentPosition: Int = 0
        private set

    private var totalCount = 0
    /**
     * Window of up to five indices shown at full size, or EMPTY when there are no dots.
     */
    private var visibleRange: IntRange = IntRange.EMPTY

    init {
        clipChildren = false
        clipToPadding = false
        excludeScrollCaptureIfNeeded()

        // Centred and one normal dot tall. Its width is set later by updateViewportWidth.
        addView(
            scrollView,
            LayoutParams(
                LayoutParams.WRAP_CONTENT,
                normalDotHeight,
                Gravity.CENTER
            )
        )
        scrollView.addView(
            dotContainer,
            LayoutParams(LayoutParams.WRAP_CONTENT, normalDotHeight)
        )
    }

    /**
     * Clears the count, position and window but keeps the child views. All cells are hidden and
     * the viewport collapses to zero width.
     */
    fun reset() {
        totalCount = 0
        currentPosition = 0
        visibleRange = IntRange.EMPTY
        updateDotVisibility()
        updateViewportWidth()
        scrollView.scrollTo(0, 0)
    }

    fun setDotCount(count: Int) {
        val newTotalCount = count.coerceAtLeast(0)
        // An unchanged count returns here, so a repeated call neither recomputes the window nor
        // rebuilds.
        if (newTotalCount == totalCount) {
            return
        }
        totalCount = newTotalCount
        // Position 7 with a new count of 4 becomes 3. With a count of 0, the upper bound is
        // coerced to 0, so the position becomes 0.
        currentPosition = currentPosition.coerceIn(0, (totalCount - 1).coerceAtLeast(0))
        visibleRange = calculateInitialVisibleRange(currentPosition, totalCount)
        rebuildDots()
    }

    fun setCurrentPosition(position: Int) {
        // Ignored while there are no dots. Other out-of-range positions are clamped below.
        if (totalCount <= 0) {
            return
        }

        val newPosition = position.coerceIn(0, totalCount - 1)
        val oldPosition = currentPosition
        val oldVisibleRange = visibleRange
        // If the child count is below totalCount, the dots are stale and are rebuilt even when
        // the position is unchanged.
        if (newPosition == oldPosition && dotContainer.childCount >= totalCount) {
            return
        }

        currentPosition = newPosition

        // Too few cells exist, so the method falls back to a full rebuild around the initial
        // window instead of sliding it.
        if (dotContainer.childCount < totalCount) {
            visibleRange = calculateInitialVisibleRange(currentPosition, totalCount)
            rebuildDots()
            return
        }

        // With enough cells, the window slides only as far as needed and the dots are restyled in
        // place.
        val newVisibleRange = calculateNextVisibleRange(
            oldPosition = oldPosition,
            newPosition = newPosition,
            currentRange = oldVisibleRange,
            totalCount = totalCount
        )
        visibleRange = newVisibleRange
        updateDotStates()

        if (oldVisibleRange != newVisibleRange) {
            // The scroll runs from a posted message because the scroll helpers read cell left and
            // right edges from layout.
            post {
                // Passing the old range lets scrollToVisibleRange decide which viewport edge to
                // align.
                scrollToVisibleRange(oldVisibleRange, visibleRange, animate = true)
            }
        }
    }

    /**
     * Order matters: add missing cells, set visibility, size the viewport, then style the dots and
     * jump without animation.
     */
    private fun rebuildDots() {
        ensureDotCount()
        updateDotVisibility()
        updateViewportWidth()

        if (totalCount <= 0) {
            scrollView.scrollTo(0, 0)
            return
        }

        updateDotStates()
        post {
            scrollToVisibleRange(
                oldRange = IntRange.EMPTY,
                newRange = visibleRange,
                animate = false
            )
        }
    }

    private fun ensureDotCount() {
        if (dotContainer.childCount >= totalCount) {
            return
        }

        // Only indices with no cell yet get one, so existing cells are reused.
        for (index in dotContainer.childCount until totalCount) {
            val containerView = createDotContainer()
            containerView.addView(
                View(context),
                LayoutParams(normalDotWidth, normalDotHeight, Gravity.CENTER)
            )
            dotContainer.addView(containerView, createContainerLayoutParams(index))
        }
    }

    private fun updateDotVisibility() {
        for (index in 0 until dotContainer.childCount) {
            val containerView = dotContainer.getChildAt(index) ?: continue
            // isVisible = false makes surplus cells GONE, so they add no width to the row.
            containerView.isVisible = index < totalCount
        }
    }

    private fun updateDotStates() {
        for (index in 0 until totalCount) {
            // Only the first totalCount cells are restyled. Children without the expected shape
            // are skipped.
            val containerView = dotContainer.getChildAt(index) as? FrameLayout ?: continue
            val dotView = containerView.getChildAt(0) ?: continue
            updateContainerSize(containerView)
            updateDotSize(dotView, resolveDotMetrics(resolveDotState(index)))
        }
    }

    /**
     * Cells always keep normal size, so spacing stays constant and only the inner dot shrinks. The
     * early return avoids reassigning layout params when nothing changed.
     */
    private fun updateContainerSize(containerView: FrameLayout) {
        val layoutParams = containerView.layoutParams as? LinearLayout.LayoutParams ?: return
        if (layoutParams.width == normalDotWidth && layoutParams.height == normalDotHeight) {
            return
        }
        layoutParams.width = normalDotWidth
        layoutParams.height = normalDotHeight
        containerView.layoutParams = layoutParams
    }

    private fun updateDotSize(dotView: View, dotMetrics: DotMetrics) {
        val layoutParams = dotView.layoutParams as? FrameLayout.LayoutParams ?: return
        // Layout params are reassigned only on a size change, but the background is rebuilt on
        // every call.
        if (layoutParams.width != dotMetrics.width || layoutParams.height != dotMetrics.height) {
            layoutParams.width = dotMetrics.width
            layoutParams.height = dotMetrics.height
            layoutParams.gravity = Gravity.CENTER
            dotView.layoutParams = layoutParams
        }
        dotView.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // Half the height rounds a square dot into a circle, for example 6dp gives a 3dp
            // radius.
            cornerRadius = dotMetrics.height / 2f
            setColor(dotMetrics.color)
        }
    }

    /**
     * For 8 dots, 5 are visible: 5*6dp + 4*4dp = 46dp. For 3 dots: 3*6dp + 2*4dp = 26dp. For 0
     * dots the width is 0.
     */
    private fun updateViewportWidth() {
        val visibleDotCount = totalCount.coerceAtMost(MAX_VISIBLE_DOTS)
        val targetWidth = if (visibleDotCount <= 0) {
            0
        } else {
            normalDotWidth * visibleDotCount + dotSpacing * (visibleDotCount - 1)
        }
        val layoutParams = scrollView.layoutParams as? LayoutParams
            ?: LayoutParams(targetWidth, normalDotHeight, Gravity.CENTER)
        layoutParams.width = targetWidth
        layoutParams.height = normalDotHeight
        layoutParams.gravity = Gravity.CENTER
        scrollView.layoutParams = layoutParams
    }

    /**
     * SELECTED wins first. With 10 dots, window 2..6 and position 4: dots 2 and 6 are SMALL edges,
     * 3 and 5 are NORMAL, and 0, 1 and 7 to 9 are SMALL.
     */
    private fun resolveDotState(index: Int): DotState {
        return when {
            index == currentPosition -> DotState.SELECTED
            !visibleRange.contains(index) -> DotState.SMALL
            index == visibleRange.first && visibleRange.first > 0 -> DotState.SMALL
            index == visibleRange.last && visibleRange.last < totalCount - 1 -> DotState.SMALL
            else -> DotState.NORMAL
        }
    }

    private fun resolveDotMetrics(dotState: DotState): DotMetrics {
        return when (dotState) {
            DotState.SELECTED -> {
                DotMetrics(
                    width = normalDotWidth,
                    height = normalDotHeight,
                    color = selectedColor
                )
            }

            DotState.NORMAL -> {
                DotMetrics(
                    width = normalDotWidth,
                    height = normalDotHeight,
                    color = normalColor
                )
            }

            DotState.SMALL -> {
                DotMetrics(
                    width = smallDotWidth,
                    height = smallDotHeight,
                    color = normalColor
                )
            }
        }
    }

    /**
     * The window starts three before the position, clamped to fit. With 10 dots: position 7 gives
     * 4..8, position 1 gives 0..4, and position 9 gives 5..9.
     */
    private fun calculateInitialVisibleRange(position: Int, totalCount: Int): IntRange {
        if (totalCount <= 0) {
            return IntRange.EMPTY
        }
        if (totalCount <= MAX_VISIBLE_DOTS) {
            return 0..(totalCount - 1)
        }

        val start = (position - 3).coerceIn(0, totalCount - MAX_VISIBLE_DOTS)
        return start..(start + MAX_VISIBLE_DOTS - 1)
    }

    private fun calculateNextVisibleRange(
        oldPosition: Int,
        newPosition: Int,
        currentRange: IntRange,
        totalCount: Int
    ): IntRange {
        if (totalCount <= 0) {
            return IntRange.EMPTY
        }
        if (totalCount <= MAX_VISIBLE_DOTS) {
            return 0..(totalCount - 1)
        }
        // With no window, or a jump outside it, the window is recentred as on first build.
        if (currentRange.isEmpty()) {
            return calculateInitialVisibleRange(newPosition, totalCount)
        }
        if (newPosition !in currentRange) {
            return calculateInitialVisibleRange(newPosition, totalCount)
        }

        // Wrapping from the first dot to the last snaps the window to the final five. The reverse
        // wrap below snaps it to the first five.
        if (oldPosition == 0 && newPosition == totalCount - 1) {
            return (totalCount - MAX_VISIBLE_DOTS)..(totalCount - 1)
        }
        if (oldPosition == totalCount - 1 && newPosition == 0) {
            return 0..(MAX_VISIBLE_DOTS - 1)
        }

        // Stepping forward onto the window's last slot slides the window by one, unless that slot
        // is the final dot. For example, 10 dots, window 0..4, moving 3 to 4 gives 1..5.
        if (newPosition > oldPosition &&
            currentRange.last == newPosition &&
            newPosition < totalCount - 1
        ) {
            val nextStart = currentRange.first + 1
            return nextStart..(nextStart + MAX_VISIBLE_DOTS - 1)
        }

        // Backward counterpart: landing on the first slot above index 0 slides the window down by
        // one.
        if (newPosition < oldPosition &&
            currentRange.first == newPosition &&
            newPosition > 0
        ) {
            val nextStart = currentRange.first - 1
            return nextStart..(nextStart + MAX_VISIBLE_DOTS - 1)
        }

        // Moves that stay inside the window without touching a sliding edge keep it unchanged.
        return currentRange
    }

    private fun scrollToVisibleRange(
        oldRange: IntRange,
        newRange: IntRange,
        animate: Boolean
    ) {
        // When all dots fit, or there is nothing laid out, the row stays at the start.
        if (totalCount <= MAX_VISIBLE_DOTS ||
            newRange.isEmpty() ||
            dotContainer.childCount <= 0
        ) {
            scrollView.scrollTo(0, 0)
            return
        }

        // Windows touching either end, and backward slides, align newRange.first to the viewport's
        // left. Forward slides align newRange.last to its right.
        val targetScrollX = when {
            newRange.first == 0 -> {
                resolveLeadingScrollX(newRange.first)
            }

            newRange.last == totalCount - 1 -> {
                resolveLeadingScrollX(newRange.first)
            }

            !oldRange.isEmpty() && newRange.last > oldRange.last -> {
                resolveTrailingScrollX(newRange.last)
            }

            !oldRange.isEmpty() && newRange.last < oldRange.last -> {
                resolveLeadingScrollX(newRange.first)
            }

            else -> {
                resolveLeadingScrollX(newRange.first)
            }
        }

        if (animate) {
            scrollView.smoothScrollTo(targetScrollX, 0)
        } else {
            scrollView.scrollTo(targetScrollX, 0)
        }
    }

    private fun resolveLeadingScrollX(targetIndex: Int): Int {
        val containerView = dotContainer.getChildAt(targetIndex) ?: return 0
        // The cell's left inside dotContainer is used directly as scrollX.
        return containerView.left.coerceAtLeast(0)
    }

    private fun resolveTrailingScrollX(targetIndex: Int): Int {
        val containerView = dotContainer.getChildAt(targetIndex) ?: return 0
        // Clamped to the scrollable extent, so the result never overshoots the row's end.
        val maxScrollX = (dotContainer.width - scrollView.width).coerceAtLeast(0)
        return (containerView.right - scrollView.width).coerceIn(0, maxScrollX)
    }

    private fun createDotContainer(): FrameLayout {
        return FrameLayout(context).apply {
            clipChildren = false
            clipToPadding = false
            layoutTransition = createLayoutTransition()
        }
    }

    /**
     * The first cell has no margin, which keeps the row width consistent with the viewport
     * formula.
     */
    private fun createContainerLayoutParams(index: Int): LinearLayout.LayoutParams {
        return LinearLayout.LayoutParams(normalDotWidth, normalDotHeight).apply {
            if (index > 0) {
                marginStart = dotSpacing
            }
        }
    }

    private fun createLayoutTransition(): LayoutTransition {
        return LayoutTransition().apply {
            // Size changes animate only within this container, not its ancestors, for 180 ms.
            setAnimateParentHierarchy(false)
            enableTransitionType(LayoutTransition.CHANGING)
            setDuration(180L)
        }
    }

    private fun excludeScrollCaptureIfNeeded() {
        // Scroll capture hints exist from API 31. The indicator and its children are excluded from
        // scroll capture.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return
        }
        setScrollCaptureHint(SCROLL_CAPTURE_HINT_EXCLUDE_DESCENDANTS)
        scrollView.setScrollCaptureHint(SCROLL_CAPTURE_HINT_EXCLUDE_DESCENDANTS)
        dotContainer.setScrollCaptureHint(SCROLL_CAPTURE_HINT_EXCLUDE_DESCENDANTS)
    }
}
