package com.jaltabex.lxy.gallery.transition

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Outline
import android.transition.Transition
import android.view.View
import android.view.ViewOutlineProvider
import android.app.SharedElementCallback
import com.jaltabex.lxy.gallery.transition.item.FastTransitionItem
import java.util.WeakHashMap

/**
 * Opened side of a shared-element transition started by [FastTransitionViewManager]: which of
 * its views take the shared names, when the postponed enter transition may run, and callbacks of
 * the enter and return transitions.
 */
class FastTransitionTargetManager private constructor(
    private val activity: Activity,
    private val hash: String,
    private val items: Map<String, List<FastTransitionItem>>
) {
    companion object {
        private val managers = WeakHashMap<Activity, FastTransitionTargetManager>()

        /**
         * The manager of the page; a page opened without a shared-element transition gets one
         * with no shared views, whose enter ends as soon as it is let run.
         */
        @JvmStatic
        fun getManager(activity: Activity): FastTransitionTargetManager? {
            managers[activity]?.let { return it }
            val hash = activity.intent?.getStringExtra(FastTransitionRegistry.EXTRA_TRANSITION_HASH) ?: ""
            val items = FastTransitionRegistry.get(hash) ?: emptyMap()
            return FastTransitionTargetManager(activity, hash, items).also { managers[activity] = it }
        }
    }

    private val views = HashMap<String, View>()
    private var enterStarted = false
    private var enterRunning = false
    private var enterEnded = false
    private var onEnterEnd: () -> Unit = {}
    private var enterEndTimeout = 0L
    private var returning = false

    init {
        activity.setEnterSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(names: MutableList<String>, sharedElements: MutableMap<String, View>) {
                for (name in ArrayList(names)) {
                    val view = views[name]
                    if (view != null) {
                        sharedElements[name] = view
                    } else {
                        names.remove(name)
                        sharedElements.remove(name)
                    }
                }
            }
        })
    }

    fun setTransitionView(name: String, view: View) {
        view.transitionName = name
        views[name] = view
    }

    fun clearTransitionView(name: String) {
        views.remove(name)
    }

    /** Lets the postponed enter transition run (once the shared views are in place). */
    fun startTransitionEnter() {
        if (enterStarted) return
        enterStarted = true
        activity.startPostponedEnterTransition()
        // The platform runs no shared-element enter when no view is shared (none on the opening
        // page, or no scene transition at all): the enter ends here then. When the views named
        // there have none mapped here, no transition starts either: it ends after twice its length.
        val wait = if (items.isEmpty()) 0L else enterEndTimeout * 2
        activity.window.decorView.postDelayed({ if (!enterRunning) endEnter() }, wait)
    }

    private fun endEnter() {
        if (enterEnded) return
        enterEnded = true
        onEnterEnd()
    }

    /** Drops the shared views of a page that is going away (its return transition has run). */
    fun onStop() {
        if (activity.isFinishing) views.clear()
    }

    fun onDestroy() {
        managers.remove(activity)
        if (activity.isFinishing) FastTransitionRegistry.remove(hash)
    }

    /** Marks that the page is closing with the return transition. */
    fun finishAfterTransition() {
        returning = true
    }

    /**
     * Sets up the shared-element transitions and postpones the enter one until
     * [startTransitionEnter], or [postponeTimeout] ms at the latest.
     * onBehindEnterTransition lets the page's own content come in while the shared views move.
     */
    fun applyTransitionEnterAndReturnConfig(
        duration: Long,
        onBehindEnterTransition: Boolean,
        postponeTimeout: Long,
        onEndTransition: () -> Unit = {},
        onStartReenterTransition: () -> Unit = {},
        onEndReenterTransition: () -> Unit = {}
    ) {
        val window = activity.window
        window.allowEnterTransitionOverlap = onBehindEnterTransition
        onEnterEnd = onEndTransition
        enterEndTimeout = duration
        val enter = FastTransitionRegistry.buildTransition(items, duration)
        enter.addListener(object : SimpleTransitionListener() {
            override fun onTransitionStart(transition: Transition) {
                enterRunning = true
                animateCorners(duration, true)
            }

            override fun onTransitionEnd(transition: Transition) {
                endEnter()
            }
        })
        val back = FastTransitionRegistry.buildTransition(items, duration)
        back.addListener(object : SimpleTransitionListener() {
            override fun onTransitionStart(transition: Transition) {
                animateCorners(duration, false)
                onStartReenterTransition()
            }

            override fun onTransitionEnd(transition: Transition) {
                FastTransitionRegistry.remove(hash)
                onEndReenterTransition()
            }
        })
        window.sharedElementEnterTransition = enter
        window.sharedElementReturnTransition = back
        activity.postponeEnterTransition()
        window.decorView.postDelayed({ startTransitionEnter() }, postponeTimeout)
    }

    /** Rounds the shared views' corners from the launching page's radius to none, or back. */
    private fun animateCorners(duration: Long, entering: Boolean) {
        for ((name, view) in views) {
            val radius = FastTransitionRegistry.roundedRadius(items[name])
            if (radius <= 0f) continue
            var current = if (entering) radius else 0f
            view.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(v: View, outline: Outline) {
                    outline.setRoundRect(0, 0, v.width, v.height, current)
                }
            }
            view.clipToOutline = true
            ValueAnimator.ofFloat(current, if (entering) 0f else radius).apply {
                this.duration = duration
                addUpdateListener {
                    current = it.animatedValue as Float
                    view.invalidateOutline()
                }
                start()
            }
        }
    }

    private open class SimpleTransitionListener : Transition.TransitionListener {
        override fun onTransitionStart(transition: Transition) {}
        override fun onTransitionEnd(transition: Transition) {}
        override fun onTransitionCancel(transition: Transition) {}
        override fun onTransitionPause(transition: Transition) {}
        override fun onTransitionResume(transition: Transition) {}
    }
}
