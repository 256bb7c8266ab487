/*
 * Shows a popup whose root view hands every touch to a GestureDetector. A single tap calls the
 * click callback, and a long, fast upward fling plays a slide-out animation and then calls the
 * dismiss callback. Both callbacks are set only through newInstance and kept in plain fields, not
 * in the arguments bundle. The detector is built in onViewCreated, and the binding exists only
 * between onCreateView and onDestroyView.
 */
package com.jaltabex.lxy.ai.agents.chat

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.jaltabex.lxy.ai.agents.R
import com.jaltabex.lxy.ai.agents.databinding.LayoutGroupPhotoFinishedPopupBinding
import com.jaltabex.lxy.uikit.fragment.BaseFragment
import kotlin.math.abs

class GroupPhotoFinishedPopupFragment : BaseFragment() {

    private var _binding: LayoutGroupPhotoFinishedPopupBinding? = null
    /**
     * Throws if read after onDestroyView has cleared _binding or before onCreateView has set it.
     */
    private val binding get() = _binding!!
    private var onPopupClickListener: (() -> Unit)? = null
    private var onDismissListener: (() -> Unit)? = null
    private lateinit var gestureDetector: GestureDetector

    companion object {
        /**
         * Compared against the fling's velocityY, which GestureDetector reports in pixels per
         * second.
         */
        private const val SWIPE_VELOCITY_THRESHOLD = 100
        /**
         * Minimum vertical travel, in pixels, between the down event and the final event of a
         * fling.
         */
        private const val SWIPE_THRESHOLD = 100

        fun newInstance(
            onClick: (() -> Unit)? = null,
            onDismiss: (() -> Unit)? = null
        ): GroupPhotoFinishedPopupFragment {
            // The callbacks live only in these fields.
            return GroupPhotoFinishedPopupFragment().apply {
                onPopupClickListener = onClick
                onDismissListener = onDismiss
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = LayoutGroupPhotoFinishedPopupBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive through this
        // fragment.
        _binding = null
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initGestureDetector()
        // The returned value tells the view whether the detector consumed the event; if it returns
        // false, the view's own touch handling runs.
        binding.root.setOnTouchListener { _, event ->
            return@setOnTouchListener gestureDetector.onTouchEvent(event)
        }
    }

    private fun initGestureDetector() {
        gestureDetector = GestureDetector(
            requireContext(),
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    // 消耗单击事件
                    onPopupClickListener?.invoke()
                    // Reports the tap as handled whether or not a click callback was given.
                    return true
                }

                override fun onFling(
                    e1: MotionEvent?,
                    e2: MotionEvent,
                    velocityX: Float,
                    velocityY: Float
                ): Boolean {
                    // Without the starting down event no distance can be measured, so the fling is
                    // ignored.
                    e1 ?: return false
                    // Screen y grows downward, so an upward swipe gives a negative value, e.g.
                    // from 500 to 350 gives -150.
                    val diffY = e2.y - e1.y
                    // Both limits must be passed: a 150 px move at 800 px/s qualifies, but a 90 px
                    // move does not, whatever its speed.
                    if (abs(diffY) > SWIPE_THRESHOLD && abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffY < 0) { // 上划
                            dismissWithAnimation()
                            return true
                        }
                    }
                    // Downward, short or slow flings are left unconsumed.
                    return false
                }
            }
        )
    }

    private fun dismissWithAnimation() {
        val outAnim =
            AnimationUtils.loadAnimation(requireContext(), R.anim.slide_top_out)
        // The fragment does not remove itself; the dismiss callback runs only after the slide-out
        // finishes.
        outAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                onDismissListener?.invoke()
            }
        })
        // Reads binding, so it relies on the view still existing when a fling arrives.
        binding.root.startAnimation(outAnim)
    }
}
