package com.jaltabex.tk.uikit

import android.view.MotionEvent
import android.view.View
import com.jaltabex.tk.kernel.jvm.FpsLimit
import com.jaltabex.tk.kernel.jvm.Signals
import com.jaltabex.tk.kernel.jvm.emit
import com.jaltabex.tk.kernel.jvm.register
import com.jaltabex.tk.kernel.jvm.toSignal
import java.lang.ref.WeakReference

/**
 * Click and touch handling of an image view. The real View listener is installed only once a
 * listener is set or a slot connects to CLICKED or TOUCHED, so a view nobody listens to stays
 * unclickable. Clicks are limited to fpsLimiter's rate (0 means no limit).
 */
class ListenerManager(host: ListenerHost) {

    /**
     * Click rate limit, in clicks per second.
     */
    class Limiter : FpsLimit() {
        fun limit(): Int = fps

        fun setLimit(value: Int) {
            fps = value
        }
    }

    private val _host = WeakReference(host)
    private var _signals: WeakReference<Signals>? = null
    private val _fps = Limiter()

    private var _click: View.OnClickListener? = null
    private var _touch: View.OnTouchListener? = null
    private var _clickBound = false
    private var _touchBound = false

    fun fpsLimiter(): Limiter = _fps

    fun bindSignals(signals: Signals) {
        signals.register(IMAGE_SIGNALS.CLICKED, View::class)
        signals.register(IMAGE_SIGNALS.TOUCHED, MotionEvent::class)
        _signals = WeakReference(signals)
    }

    fun onConnected(sig: String) {
        when (sig) {
            IMAGE_SIGNALS.CLICKED.toSignal() -> bindClick()
            IMAGE_SIGNALS.TOUCHED.toSignal() -> bindTouch()
        }
    }

    fun setOnClickListener(l: View.OnClickListener?) {
        _click = l
        if (l != null) {
            bindClick()
        }
    }

    fun setOnTouchListener(l: View.OnTouchListener?) {
        _touch = l
        if (l != null) {
            bindTouch()
        }
    }

    private fun bindClick() {
        if (_clickBound) return
        val host = _host.get() ?: return
        _clickBound = true
        host.superSetOnClickListener { v ->
            // Clicks faster than the limit are dropped.
            if (_fps.tick()) {
                _click?.onClick(v)
                _signals?.get()?.emit(IMAGE_SIGNALS.CLICKED, v)
            }
        }
    }

    private fun bindTouch() {
        if (_touchBound) return
        val host = _host.get() ?: return
        _touchBound = true
        host.superSetOnTouchListener { v, event ->
            _signals?.get()?.emit(IMAGE_SIGNALS.TOUCHED, event)
            _touch?.onTouch(v, event) ?: false
        }
    }
}
