/*
 * Shakes a view vertically from a background thread until stopped. start() launches an LXThread
 * that posts a damped shake to the view's UI thread about every five seconds until stop() sets the
 * shared bstop flag. Each shake chains 250 ms TranslateAnimations, starting at an offset of -30
 * and shrinking it by 3 per pass.
 */
package com.jaltabex.lxy.voip.v2.anim

import android.view.View
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation

import com.jaltabex.lxy.thread.LXThread

class VoipBtnShakeHelper(var mView: View? = null) {
    /**
     * Shared stop flag: written by start() and stop(), and checked by the worker loop at least
     * every 100 ms.
     */
    var bstop = false
    var thread: Thread? = null

    // Each pass shakes with a smaller amplitude until the offset reaches zero
    private fun showShakeAnimation(view: View?, y: Int) {
        // Ends the chain once the offset reaches zero. Starting from -30, passes run at -30, -27,
        // … -3, which is ten passes, and then y becomes 0 and the method returns.
        if (view == null || y >= 0) {
            return
        }
        try {
            val animation = TranslateAnimation(0f, 0f, 0f, y.toFloat())
            // With one cycle the offset follows a full sine wave in each pass. The view swings to
            // y, passes through zero to the opposite side, and ends back at rest.
            animation.interpolator = CycleInterpolator(1f)
            animation.duration = 250
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}

                // Each finished pass starts the next, smaller one on the UI thread. No thread is
                // needed after the first post.
                override fun onAnimationEnd(animation: Animation) {
                    showShakeAnimation(view, y + 3)
                }

                override fun onAnimationRepeat(animation: Animation) {}

            })
            animation.fillAfter = true
            view.startAnimation(animation)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun start() {
        bstop = false
        thread = object : LXThread() {
            override fun run() {
                super.run()
                while (!bstop) {
                    // Animations must start on the view's UI thread, so the shake is posted there.
                    // A null mView only skips that round.
                    mView?.let { v -> v.post { showShakeAnimation(v, -30) } }
                    // Wait about five seconds before the next shake, checking for stop every 100 ms
                    try {
                        var i = 0
                        while (i < 50 && !bstop) {
                            Thread.sleep(100)
                            i++
                        }
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                }

            }
        }
        thread?.start()
    }

    fun stop() {
        // The flag is set before the interrupt so that the loop sees it once the sleep is broken.
        bstop = true
        try {
            thread!!.interrupt()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
