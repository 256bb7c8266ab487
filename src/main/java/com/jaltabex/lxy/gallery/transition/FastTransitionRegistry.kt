package com.jaltabex.lxy.gallery.transition

import android.transition.ChangeBounds
import android.transition.ChangeClipBounds
import android.transition.ChangeImageTransform
import android.transition.ChangeTransform
import android.transition.Transition
import android.transition.TransitionSet
import com.jaltabex.lxy.gallery.transition.item.FastTransitionItem
import com.jaltabex.lxy.gallery.transition.item.rounded.FastRoundedItem
import com.jaltabex.lxy.gallery.transition.item.system.FastSystemTransitionItem
import com.jaltabex.lxy.gallery.transition.item.system.FastSystemTransitionType

/**
 * Transition settings handed from the page that starts a shared-element launch to the page it
 * opens, keyed by the launch's hash (kept until the opened page is done with them).
 */
internal object FastTransitionRegistry {

    const val EXTRA_TRANSITION_HASH = "extra_fast_transition_hash"

    private val configs = HashMap<String, Map<String, List<FastTransitionItem>>>()

    fun put(hash: String, items: Map<String, List<FastTransitionItem>>) {
        configs[hash] = items
    }

    fun get(hash: String): Map<String, List<FastTransitionItem>>? = configs[hash]

    fun remove(hash: String) {
        configs.remove(hash)
    }

    /** The platform transitions of all shared views, over the given duration. */
    fun buildTransition(items: Map<String, List<FastTransitionItem>>, duration: Long): Transition {
        val set = TransitionSet().setOrdering(TransitionSet.ORDERING_TOGETHER)
        val types = items.values.flatten().filterIsInstance<FastSystemTransitionItem>().map { it.type }.toSet()
        for (type in types) {
            val transition: Transition? = when (type) {
                FastSystemTransitionType.ChangeClipBounds -> ChangeClipBounds()
                FastSystemTransitionType.ChangeTransform -> ChangeTransform()
                FastSystemTransitionType.ChangeBounds -> ChangeBounds()
                FastSystemTransitionType.ChangeBoundsWithResize -> ChangeBounds().apply { resizeClip = false }
                FastSystemTransitionType.ChangeImageTransform -> ChangeImageTransform()
                FastSystemTransitionType.ChangeVideoTransform -> null
            }
            transition?.let { set.addTransition(it) }
        }
        if (set.transitionCount == 0) set.addTransition(ChangeBounds())
        set.duration = duration
        return set
    }

    /** Corner radius (px) the shared view has on the launching page; 0 when not rounded. */
    fun roundedRadius(items: List<FastTransitionItem>?): Float =
        items?.filterIsInstance<FastRoundedItem>()?.firstOrNull()?.value?.radius ?: 0f
}
