/*
 * Slides an actions panel in or out as a list scrolls, moving the container vertically by its own
 * height. Scroll callbacks go to updateActionsVisibility, which measures the last visible row and
 * asks shouldShowActionsPanel for a decision; animateActionsVisibility then runs the slide.
 * Interfaces cannot hold backing fields, so the running animator for each implementer lives in a
 * separate store, reached through getActionsAnimator and setActionsAnimator. An animator is
 * cleared from that store when its slide ends.
 */
package com.jaltabex.lxy.imkit.chat.actions

import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.AbsListView
import androidx.fragment.app.FragmentManager
import com.jaltabex.lxy.uikit.widget.dp

interface IActionsHelper {
    /**
     * Panel to slide; while it is null, visibility updates do nothing.
     */
    var container: ViewGroup?

    fun getThreshold(): Float {
        return DEFAULT_ACTIONS_THRESHOLD.toFloat()
    }

    /**
     * Setup and teardown specific to each implementer; nothing in this interface calls them.
     */
    fun bindingActions(fragmentManager: FragmentManager, uid: String)

    fun unbindActions(fragmentManager: FragmentManager)

    /**
     * Its parameters match AbsListView.OnScrollListener.onScroll, so it can be called straight
     * from that callback.
     */
    fun updateActionsVisibility(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        val listViewHeight = view.height
        // The last attached child is the lowest visible row. It is null when the list has no
        // children, which hides the panel unless the list is empty.
        val lastChild: View? = view.getChildAt(view.childCount - 1)
        val show = shouldShowActionsPanel(
                firstVisibleItem = firstVisibleItem,
                visibleItemCount = visibleItemCount,
                totalItemCount = totalItemCount,
                listViewHeight = listViewHeight,
                lastVisibleChildBottom = lastChild?.getBottom(),
                threshold = getThreshold()
        )
        animateActionsVisibility(show)
    }

    private fun animateActionsVisibility(show: Boolean) {
        val container = this.container ?: return

        val oldAnimator = getActionsAnimator()
        // A slide in progress is never interrupted, so this update is dropped and only a later
        // scroll callback can correct the state.
        if (oldAnimator?.isRunning == true) return

        val currentVisibility = container.visibility
        // Already in the target state, so repeated scroll events do not start a new slide.
        if (show && currentVisibility == View.VISIBLE) return
        if (!show && currentVisibility == View.GONE) return

        // The height is read later on the view's message queue, and the checks above are not
        // repeated there.
        container.post {
            val containerHeight = container.height
            // With zero height there is nothing to slide over, so visibility switches at once and
            // no animator is stored.
            if (containerHeight == 0) {
                // 容器还未布局完成，直接设置
                container.visibility = if (show) View.VISIBLE else View.GONE
                return@post
            }

            if (show) {
                // 显示动画：从下方滑入
                container.visibility = View.VISIBLE
                val animator = ObjectAnimator.ofFloat(container, "translationY", container.height.toFloat(), 0f)
                // Both directions use 120 ms with an acceleration factor of 2.
                animator.duration = 120
                animator.interpolator = AccelerateInterpolator(2f)
                animator.addListener(object : android.animation.Animator.AnimatorListener {
                    override fun onAnimationStart(animation: android.animation.Animator) {}
                    override fun onAnimationEnd(animation: android.animation.Animator) {
                        // Clearing the entry lets the next scroll update start a new slide.
                        this@IActionsHelper.setActionsAnimator(null)
                    }

                    override fun onAnimationCancel(animation: android.animation.Animator) {}
                    override fun onAnimationRepeat(animation: android.animation.Animator) {}
                })
                animator.start()
                // The animator is stored right after it starts, so the running check above sees it
                // on later calls.
                setActionsAnimator(animator)
            } else {
                // 隐藏动画：向下滑出
                val animator = ObjectAnimator.ofFloat(container, "translationY", 0f, container.height.toFloat())
                animator.duration = 120
                animator.interpolator = AccelerateInterpolator(2f)
                animator.addListener(object : android.animation.Animator.AnimatorListener {
                    override fun onAnimationStart(animation: android.animation.Animator) {}
                    override fun onAnimationEnd(animation: android.animation.Animator) {
                        // The view is hidden only at the end. The offset is then reset, so a later
                        // direct show, such as the zero-height path, is not left shifted.
                        container.visibility = View.GONE
                        container.translationY = 0f
                        this@IActionsHelper.setActionsAnimator(null)
                    }

                    override fun onAnimationCancel(animation: android.animation.Animator) {}
                    override fun onAnimationRepeat(animation: android.animation.Animator) {}
                })
                animator.start()
                setActionsAnimator(animator)
            }
        }
    }

    companion object {
        /**
         * Default value returned by getThreshold.
         */
        val DEFAULT_ACTIONS_THRESHOLD = 30.dp
    }
}
