/*
 * Keeps one inline player fragment per FragmentManager and tears players down across activity
 * changes. startInlinePlay swaps fragments under a fixed tag. Once attachApplication registers
 * lifecycleCallback, the manager remembers the last resumed activity. When another activity is
 * being created, it removes that previous activity's InlinePlayerFragments whose isAutoDispose is
 * true, anywhere in its fragment tree. releaseAllAttachedPlayer removes every InlinePlayerFragment
 * in a tree, regardless of that flag.
 */
package com.jaltabex.lxy.player.inline

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import java.lang.ref.WeakReference

object InlinePlayerManager {

    /**
     * Marks fragments added by startInlinePlay so a later call can find and remove them.
     */
    private const val INLINE_PLAYER_INSTANCE_TAG = "INLINE_PLAYER_INSTANCE_TAG"

    /**
     * Null until attachApplication runs; compared against the incoming app to detect
     * re-attachment.
     */
    private var application: Application? = null

    /**
     * Tracks the resumed activity and releases its auto-dispose players
     * when another activity is created.
     */
    private val lifecycleCallback = object : Application.ActivityLifecycleCallbacks {

        // Held weakly so a finished activity is not retained; set on resume and emptied when that
        // same activity is destroyed.
        var topActivity: WeakReference<Activity>? = null

        override fun onActivityPaused(activity: Activity) {
        }

        // onActivityPreCreated is only called on API 29+, before the new activity resumes, so
        // topActivity still points at the previous one. For example, with A resumed, creating B
        // releases A's auto-dispose players.
        override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                topActivity?.let {
                    (it.get() as? FragmentActivity)?.supportFragmentManager?.let(::autoReleaseAllAttachedPlayer)
                }
            }
        }

        override fun onActivityResumed(activity: Activity) {
            topActivity = WeakReference(activity)
        }
        
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // Below API 29 there is no pre-created callback, so this path does the release
            // instead; the version checks let only one path run per creation.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                topActivity?.let {
                    (it.get() as? FragmentActivity)?.supportFragmentManager?.let(::autoReleaseAllAttachedPlayer)
                }
            }
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
            topActivity?.let {
                // Only the referent is emptied; topActivity stays non-null, but get() then yields
                // null and later releases do nothing.
                clearIf(it) { it.get() == activity }
            }
        }

        // Used when switching applications so no activity from the old one is tracked.
        fun reset() {
            topActivity = null
        }

    }

    /**
     * Returning true skips the removed fragment's children; returning false lets the traversal
     * descend into them.
     */
    private fun autoReleaseAllAttachedPlayer(fragmentManager: FragmentManager?) {
        if (fragmentManager == null) return
        traverseFragments(fragmentManager) { scopeFragmentManager, fragment ->
            if (fragment is InlinePlayerFragment && fragment.isAutoDispose) {
                // Committed synchronously so the fragment is gone before the traversal continues.
                scopeFragmentManager.beginTransaction().apply {
                    remove(fragment)
                }.commitNowAllowingStateLoss()
                true
            } else {
                false
            }
        }
    }

    /**
     * Calling again with the same app does nothing; a different app moves the callbacks over and
     * forgets the tracked activity.
     */
    fun attachApplication(app: Application) {
        application?.let {
            if (it != app) {
                it.unregisterActivityLifecycleCallbacks(lifecycleCallback)
                lifecycleCallback.reset()
                Log.w("InlinePlayerManager", "re-attach application! replace `${it}` to `$app`")
                application = app
                app.registerActivityLifecycleCallbacks(lifecycleCallback)
            }
        } ?: run {
            application = app
            app.registerActivityLifecycleCallbacks(lifecycleCallback)
        }
    }

    /**
     * Unlike the automatic release, this ignores isAutoDispose.
     */
    fun releaseAllAttachedPlayer(fragmentManager: FragmentManager?) {
        if (fragmentManager == null) return
        traverseFragments(fragmentManager) { scopeFragmentManager, fragment ->
            if (fragment is InlinePlayerFragment) {
                scopeFragmentManager.beginTransaction().apply {
                    remove(fragment)
                }.commitNowAllowingStateLoss()
                true
            } else {
                false
            }
        }
    }

    @JvmOverloads
    fun startInlinePlay(fragmentManager: FragmentManager, container: ViewGroup, fragment: Fragment, commitNow: Boolean = true) {
        val transaction = fragmentManager.beginTransaction()
        // Only this manager's direct fragments are checked, not child managers.
        val attachedInlinePlayerFragments = fragmentManager.fragments.filterTo(mutableListOf()) { attached ->
            attached.tag == INLINE_PLAYER_INSTANCE_TAG && attached != fragment
        }
        attachedInlinePlayerFragments.forEach { removeFragment ->
            transaction.remove(removeFragment)
        }

        if (!fragment.isAdded) {
            transaction.add(container, fragment, INLINE_PLAYER_INSTANCE_TAG)
            // Caps the added fragment's lifecycle at RESUMED.
            transaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
        }

        // Commit failures are ignored
        runCatching {
            if (commitNow) {
                transaction.commitNowAllowingStateLoss()
            } else {
                transaction.commitAllowingStateLoss()
            }
        }
    }

    private fun clearIf(ref: WeakReference<Activity>, block: (WeakReference<Activity>) -> Boolean) {
        if(block(ref)) ref.clear()
    }

    /**
     * Depth-first walk over the whole tree. The isAdded check keeps it from asking a fragment that
     * is not added for its child manager.
     */
    private fun traverseFragments(fragmentManager: FragmentManager, action: (fragmentManager: FragmentManager, fragment: Fragment) -> Boolean) {
        fragmentManager.fragments.forEach {
            if (!action(fragmentManager, it) && it.isAdded) {
                traverseFragments(it.childFragmentManager, action)
            }
        }
    }
}
