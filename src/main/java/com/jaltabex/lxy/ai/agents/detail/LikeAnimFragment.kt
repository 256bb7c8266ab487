/*
 * Plays a one-shot Lottie like animation near a given point inside a container, then removes
 * itself. show adds at most one instance at a time under a fixed tag and passes the coordinates
 * through arguments. onViewCreated reads them and waits for the first pre-draw so the view's
 * measured size is known. It then places the view by margins and starts playback. The end listener
 * hides the view and posts its own removal.
 */
package com.jaltabex.lxy.ai.agents.detail

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.airbnb.lottie.LottieAnimationView
import com.jaltabex.lxy.ai.agents.R

class LikeAnimFragment : Fragment() {

    companion object {
        const val FRAGMENT_LIKE_TAG = "fragment_like_tag"
        const val ARG_POSITION_X = "X"
        const val ARG_POSITION_Y = "Y"

        fun show(container: ViewGroup, fragmentManager: FragmentManager, x: Float, y: Float) {
            val existingFragment = fragmentManager.findFragmentByTag(FRAGMENT_LIKE_TAG)
            // A tagged fragment that is still added means an animation is already running, so
            // repeated double taps during it are ignored.
            if (existingFragment != null && existingFragment.isAdded) {
                return
            }

            val fragment = LikeAnimFragment()
            fragment.arguments = bundleOf(ARG_POSITION_X to x, ARG_POSITION_Y to y)
            fragmentManager.beginTransaction()
                .add(container, fragment, FRAGMENT_LIKE_TAG)
                .commitAllowingStateLoss()
        }
    }

    private lateinit var likeAnimation: LottieAnimationView

    private fun startAnimation() {
        likeAnimation.setAnimation(R.raw.agent_detail_like)
        likeAnimation.speed = 1.25f

        likeAnimation.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                likeAnimation.visibility = View.GONE
                // Removal is posted to the view's queue instead of running inside the animator
                // callback. runCatching swallows failures such as the fragment no longer being
                // attached to a manager.
                view?.post {
                    runCatching {
                        parentFragmentManager
                            .beginTransaction()
                            .remove(this@LikeAnimFragment)
                            .commitAllowingStateLoss()
                    }
                }
            }
        })
        likeAnimation.playAnimation()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.layout_fragment_like_anim, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        likeAnimation = view.findViewById(R.id.like_anim)
        // Missing arguments fall back to 0, which places the animation against the container's
        // top-left corner.
        val x = arguments?.getFloat(ARG_POSITION_X) ?: 0f
        val y = arguments?.getFloat(ARG_POSITION_Y) ?: 0f
        likeAnimation.doOnPreDraw {
            val params = likeAnimation.layoutParams as FrameLayout.LayoutParams
            // Example: a tap at (500, 800) on a 300x300 view gives margins 350 and 600. The tap
            // then sits at the horizontal center and two thirds of the way down the view. The cast
            // above requires a FrameLayout parent.
            params.leftMargin = x.toInt() - it.measuredWidth / 2
            params.topMargin = y.toInt() - it.measuredHeight * 2 / 3
            likeAnimation.layoutParams = params
            startAnimation()
        }
    }

}
