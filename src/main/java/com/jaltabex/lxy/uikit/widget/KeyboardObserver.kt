/*
 * Reports the soft keyboard's height to registered callbacks. It adds an invisible probe view to
 * the activity's decor view and reads the IME bottom inset whenever window insets are applied to
 * that probe. Both the activity and the probe are held weakly, and isWatching is true only while
 * the probe reference is still live. Calls go create, then addCallback, then watch, and unwatch
 * detaches the probe again.
 */
package com.jaltabex.lxy.uikit.widget

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import java.lang.ref.WeakReference
import java.util.LinkedList

class KeyboardObserver {
    /**
     * Callbacks are notified in registration order, and addCallback rejects duplicates by equals.
     */
    private val callbacks = LinkedList<Callback>()
    /**
     * Only watch sets this and only unwatch resets it.
     */
    private var observerViewRef: WeakReference<View>? = null
    private val activityRef: WeakReference<Activity>

    private constructor(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    private val isWatching: Boolean
        get() = observerViewRef?.get() != null

    /**
     * Iterating a snapshot lets a callback add or remove callbacks during dispatch without a
     * ConcurrentModificationException on the LinkedList.
     */
    private fun safeNotifyCallbacks(keyboardHeight: Int) {
        if (callbacks.isNotEmpty()) {
            val list = ArrayList(callbacks)
            for (callback in list) {
                callback.onKeyboardHeightChanged(keyboardHeight)
            }
            list.clear()
        }
    }

    fun addCallback(callback: Callback) {
        if (callbacks.contains(callback)) {
            return
        }
        callbacks.add(callback)
    }

    fun containCallback(callback: Callback): Boolean {
        return callbacks.contains(callback)
    }

    fun removeCallback(callback: Callback) {
        callbacks.remove(callback)
    }

    /**
     * Does nothing if the activity, its window or its decor view is gone. The listener is cleared
     * before the probe is removed, so no late insets reach the callbacks.
     */
    fun unwatch() {
        if (!isWatching) return
        val activity = activityRef.get() ?: return
        val window = activity.window ?: return
        val decorView = window.decorView ?: return
        val rootView = observerViewRef?.get()
        if (rootView == null) return
        rootView.setOnApplyWindowInsetsListener(null)
        (decorView as ViewGroup).removeView(rootView)
        observerViewRef?.clear()
        observerViewRef = null
    }

    fun watch() {
        // The early return keeps repeated watch calls from stacking a second probe view.
        if (isWatching) return
        val activity = activityRef.get() ?: return
        val window = activity.window ?: return
        val decorView = window.decorView ?: return
        val rootView = View(decorView.context)
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { v, insets ->
            val keyboardHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            safeNotifyCallbacks(keyboardHeight)
            // The insets are returned unconsumed, so the decor view's other children still receive
            // them.
            insets
        }
        // 1px wide, full-height probe view that receives the window insets
        (decorView as ViewGroup).addView(rootView, 1, -1)
        observerViewRef = WeakReference(rootView)
    }

    companion object {
        private const val TAG = "KeyboardObserver"

        fun create(activity: Activity): KeyboardObserver {
            return KeyboardObserver(activity)
        }
    }

    interface Callback {
        /**
         * @param height 键盘高度，大于0表示弹起，等于0表示收起
         */
        fun onKeyboardHeightChanged(height: Int)
    }
}
