package com.jaltabex.lxy.stroll.detail

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.airbnb.lottie.LottieAnimationView

/**
 * Hides the double-tap like animation once it has played to the end.
 */
class PlayDoubleLikeAnimationListener(
    private val animationView: LottieAnimationView
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        animationView.visibility = View.GONE
    }
}
