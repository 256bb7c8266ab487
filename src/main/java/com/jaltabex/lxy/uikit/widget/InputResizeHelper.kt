/*
 * Switches an activity to adjust-resize soft-input mode and reports keyboard show and hide events
 * derived from KeyboardObserver height changes. Heights go from KeyboardObserver into callback,
 * which turns height transitions into onOpen or onClose. These pass through listener, which stores
 * each shown height in SPUtil under "soft_input_height_n2" before forwarding to the caller's
 * optional listener. Watching follows the activity lifecycle, and the instance built by
 * assistActivity isn't returned; it stays reachable through the lifecycle observer it registers.
 */
package com.jaltabex.lxy.uikit.widget

import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.uikit.widget.KeyboardObserver.Callback

/**
 * 输入法的键盘缩小
 */
class InputResizeHelper private constructor(
    activity: ComponentActivity,
    listener1: SoftInputStateChangeListener?
) {

    companion object {

        const val STATE_SHOW = 0

        const val STATE_HIDE = 1

        /**
         * Each call creates another helper with its own lifecycle observer.
         */
        @JvmStatic
        fun assistActivity(
            activity: ComponentActivity,
            listener: SoftInputStateChangeListener?
        ) {
            val window = activity.window
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            InputResizeHelper(activity, listener)
        }
    }

    private val callback: Callback by lazy {
        object : Callback {
            /**
             * Height from the previous event, starting at 0 (closed).
             */
            var lastHeight: Int = 0
            override fun onKeyboardHeightChanged(height: Int) {
                // Example: 0→800 opens with 800, 800→850 opens again with 850, 850→850 does
                // nothing, and 850→0 closes; only a drop from a positive height to 0 counts as
                // closing.
                if (lastHeight > 0 && height == 0) {
                    onClose()
                } else if ((lastHeight == 0 && height > 0) || (lastHeight != 0 && height != lastHeight)) {
                    onOpen(height)
                }
                lastHeight = height
            }
        }
    }

    private val listener: SoftInputStateChangeListener by lazy {
        object : SoftInputStateChangeListener {
            override fun onSoftKeyboardStatusChanged(state: Int, height: Int) {
                if (state == STATE_SHOW) {
                    // Only show events are persisted, so the stored value is the height from the
                    // latest show event.
                    SPUtil.saveValue(
                        SPUtil.SCENE.UTILS,
                        "soft_input_height_n2",
                        height
                    )
                }
                // The caller's listener is optional; the height is saved even without it.
                listener1?.onSoftKeyboardStatusChanged(state, height)
            }
        }
    }

    private val observer: KeyboardObserver by lazy { KeyboardObserver.create(activity) }

    init {
        val life = activity.lifecycle
        // For an activity that has already started, the callback is attached and watching begins
        // right away, without waiting for onCreate or onStart; containCallback keeps the callback
        // from being added twice here.
        if (life.currentState >= Lifecycle.State.STARTED) {
            if (!observer.containCallback(callback)) {
                observer.addCallback(callback)
            }
            observer.watch()
        }
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {

            override fun onStart(owner: LifecycleOwner) {
                super.onStart(owner)
                observer.watch()
            }

            // onCreate and onDestroy add and remove the callback, while onStart and onStop start
            // and stop watching, so watching runs only between start and stop.
            override fun onCreate(owner: LifecycleOwner) {
                super.onCreate(owner)
                observer.addCallback(callback)
            }

            override fun onStop(owner: LifecycleOwner) {
                super.onStop(owner)
                observer.unwatch()
            }

            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                observer.removeCallback(callback)
            }
        })
    }

    /**
     * Public and routed through listener, so a manual call also notifies the caller, and onOpen
     * also persists the height.
     */
    fun onClose() {
        listener.onSoftKeyboardStatusChanged(STATE_HIDE, 0)
    }

    fun onOpen(height: Int) {
        listener.onSoftKeyboardStatusChanged(STATE_SHOW, height)
    }

    /**
     * state is STATE_SHOW or STATE_HIDE, and height is 0 on hide.
     */
    interface SoftInputStateChangeListener {
        fun onSoftKeyboardStatusChanged(state: Int, height: Int)
    }
}
