/*
 * Repeatedly shakes a view while an incoming call is offered. start runs a background loop that
 * posts a shake to the view's thread about every five seconds. Each shake is a short chain of
 * vertical bounces whose size shrinks until it reaches zero. stop sets the shared flag and
 * interrupts the loop.
 */
package com.jaltabex.lxy.voip.single

import android.view.View
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import com.jaltabex.lxy.thread.LXThread

// mView:抖动的view对象
class VoipAcceptBtnShakeView (var mView: View? = null) {
    /**
     * Set by start and interrupted by stop.
     */
    var thread: Thread? = null
    /**
     * Polled by the loop and between sleeps, and set to true by stop.
     */
    var bstop = false

    fun start() {
        bstop = false
        thread = object : LXThread() {
            override fun run() {
                super.run()
                while (!bstop) {
                    // post moves the animation onto the view's UI thread. When mView is null the
                    // round is skipped, but the loop keeps running.
                    mView?.let { v -> v.post { showShakeAnimation(v, -30) } }

                    try { //抖动间隔时间
                        // 50 sleeps of 100 ms give about 5 s between shakes, and checking bstop
                        // each time makes stop take effect within about 100 ms.
                        for (i in 0..49) {
                            if (bstop) break
                            sleep(100)
                        }
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                }
            }
        }
        (thread as LXThread).start()
    }

    private fun showShakeAnimation(view: View?, dist: Int) {
        if (view == null) {
            return
        } else if (dist >= 0) {
            return
        }
        try {
            val translateAnimation = TranslateAnimation(
                0f,
                0f,
                0f,
                dist.toFloat()
            )
            // A single cycle moves the view out to dist and back within the 250 ms run, so each
            // bounce ends at rest.
            translateAnimation.interpolator = CycleInterpolator(1f) //循环
            translateAnimation.duration = 250
            translateAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    // Each bounce is 3 smaller than the last: from -30 the chain runs -30, -27, …,
                    // -3. That is ten bounces over about 2.5 s, and then dist 0 stops it.
                    showShakeAnimation(view, dist + 3)
                }
            })
            translateAnimation.fillAfter = true
            view.startAnimation(translateAnimation)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun stop() {
        bstop = true
        try {
            thread!!.interrupt()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
