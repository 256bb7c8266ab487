package com.jaltabex.lxy.gallery.transition

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityOptionsCompat
import com.jaltabex.lxy.gallery.transition.item.FastTransitionItem

/**
 * Launching side of a shared-element transition: the views to share, by name, with how each one
 * moves; then the launch itself.
 */
class FastTransitionViewManager {

    private val views = LinkedHashMap<String, View>()
    private val items = LinkedHashMap<String, List<FastTransitionItem>>()

    fun addView(name: String, view: View, vararg transitionItems: FastTransitionItem) {
        view.transitionName = name
        views[name] = view
        items[name] = transitionItems.toList()
    }

    /** On return, points the named shared elements at other views (e.g. the item now in view). */
    fun changeExitSharedElements(sharedElements: MutableMap<String, View>, vararg replacements: kotlin.Pair<String, View>) {
        for ((name, view) in replacements) {
            view.transitionName = name
            sharedElements[name] = view
            views[name] = view
        }
    }

    /** Starts the page with the registered views as shared elements. */
    fun startActivity(activity: Activity, launcher: ActivityResultLauncher<Intent>?, intent: Intent, hash: String) {
        FastTransitionRegistry.put(hash, HashMap(items))
        intent.putExtra(FastTransitionRegistry.EXTRA_TRANSITION_HASH, hash)
        val pairs = views.map { (name, view) -> androidx.core.util.Pair(view, name) }.toTypedArray()
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, *pairs)
        if (launcher != null) {
            launcher.launch(intent, options)
        } else {
            activity.startActivity(intent, options.toBundle())
        }
    }
}
