/*
 * Snaps the dragged top card of a CardStackLayoutManager either off the stack horizontally or back
 * into place. findTargetSnapPosition stores the absolute fling speeds, and
 * calculateDistanceToFinalSnap uses HorizontalSwipeResolver to choose between a ManualSwipe and a
 * ManualCancel smooth scroll. Only horizontal translation decides the direction and whether the
 * swipe completes, so a purely vertical drag is always cancelled. The helper always returns a zero
 * snap distance, leaving all motion to the smooth scroller it starts.
 */
package com.jaltabex.lxy.contacts.tinder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.Duration
import com.yuyakaido.android.cardstackview.internal.CardStackSmoothScroller
import com.yuyakaido.android.cardstackview.internal.CardStackSmoothScroller.ScrollType
import unnamed.SwipeAnimation.SwipeAnimationBuilder
import kotlin.math.abs
import kotlin.math.max

class HorizontalAwareCardStackSnapHelper : SnapHelper() {
    /**
     * Fling speeds saved by findTargetSnapPosition; reset only after a completed swipe, so a
     * cancelled drag leaves them in place.
     */
    private var velocityX: Int = 0
    private var velocityY: Int = 0

    override fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View
    ): IntArray {
        if (layoutManager is CardStackLayoutManager) {
            // Nothing happens unless the top card is currently attached as a view.
            if (layoutManager.findViewByPosition(layoutManager.topPosition) != null) {
                val translationX = targetView.translationX
                val translationY = targetView.translationY
                // A card with no offset needs no swipe or cancel.
                if (translationX != 0f || translationY != 0f) {
                    val settings = layoutManager.cardStackSetting

                    val swipeDirection = HorizontalSwipeResolver.resolveDirection(translationX)

                    // For example, a card 400 wide with threshold 0.3 dragged to translationX -150
                    // gives rate 0.375, so it completes as a Left swipe.
                    if (swipeDirection != null &&
                        HorizontalSwipeResolver.shouldCompleteSwipe(
                            translationX = translationX,
                            cardWidth = targetView.width.toFloat(),
                            swipeThreshold = settings.swipeThreshold
                        )
                    ) {
                        // Takes the faster of the two speeds, e.g. velocityX 1200 and velocityY
                        // 300 give 1200.
                        val duration = Duration.fromVelocity(max(velocityX, velocityY)).duration
                        // Advance past the swiped card before animating it out
                        layoutManager.cardStackState.apply {
                            targetPosition = layoutManager.topPosition + 1
                        }
                        layoutManager.setSwipeAnimation(
                            SwipeAnimationBuilder()
                                .direction(swipeDirection)
                                .duration(duration)
                                .interpolator(settings.swipeAnimationSetting.interpolator)
                                .build()
                        )
                        // Cleared so that a later swipe without a fling does not reuse these
                        // speeds.
                        velocityX = 0
                        velocityY = 0
                        // Started only after the target position and swipe animation are set,
                        // aimed at the card being dragged.
                        layoutManager.startSmoothScroll(
                            CardStackSmoothScroller(ScrollType.ManualSwipe, layoutManager).apply {
                                targetPosition = layoutManager.topPosition
                            }
                        )
                    } else {
                        // When the drag is below the threshold or has no horizontal offset, a
                        // ManualCancel scroll brings the card back to the top position.
                        layoutManager.startSmoothScroll(
                            CardStackSmoothScroller(ScrollType.ManualCancel, layoutManager).apply {
                                targetPosition = layoutManager.topPosition
                            }
                        )
                    }
                }
            }
        }
        // Always zero, because the smooth scrollers above drive the motion instead of
        // RecyclerView's own snap scroll.
        return IntArray(2)
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        return when (layoutManager) {
            is CardStackLayoutManager -> {
                layoutManager
                    .findViewByPosition(layoutManager.topPosition)
                    ?.let { view ->
                        when {
                            // Only a displaced top card counts as a snap target; a card at rest
                            // yields null, so no snap runs.
                            view.translationX != 0f || view.translationY != 0f -> {
                                view
                            }
                            else -> null
                        }
                    }
            }
            else -> null
        }
    }

    override fun findTargetSnapPosition(
        layoutManager: RecyclerView.LayoutManager,
        velocityX: Int,
        velocityY: Int
    ): Int {
        // Kept as magnitudes because the direction comes from translationX, not from the fling
        // sign; the target is always the top card.
        this.velocityX = abs(velocityX)
        this.velocityY = abs(velocityY)
        return when (layoutManager) {
            is CardStackLayoutManager -> layoutManager.topPosition
            else -> RecyclerView.NO_POSITION
        }
    }
}
