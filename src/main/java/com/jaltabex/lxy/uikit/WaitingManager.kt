/*
 * Reference-counts nested show and hide requests over one WaitingDialog reached through a
 * SoftReference. The dialog is shown only when the count leaves 0 and dismissed when hide brings
 * it to 0 or below. A forced call ignores the count, setting it to 1 on show and 0 on hide.
 */
package com.jaltabex.lxy.uikit

import android.content.Context
import android.content.res.Resources
import com.jaltabex.lxy.uikit.widget.WaitingDialog
import com.jaltabex.tk.kernel.core.IWaitingManager
import com.jaltabex.tk.kernel.core.WaitingInfo
import com.jaltabex.tk.kernel.jvm.SoftReference
import java.util.concurrent.atomic.AtomicInteger

class WaitingManager(private val _context: Context) : IWaitingManager {

    override val resources: Resources
        get() = _context.resources

    private var _dialog: SoftReference<WaitingDialog> = SoftReference {
        WaitingDialog(_context)
    }

    private val _counter by lazy { AtomicInteger(0) }

    override fun hide(force: Boolean) {

        // Example: two shows leave the count at 2, and one hide leaves 1, so the dialog stays up.
        // A surplus hide from 0 gives -1, which is reset to 0.
        if (force || _counter.decrementAndGet() <= 0) {
            _counter.set(0)
            _dialog.get()?.dismiss()
        }
    }

    override fun show(info: WaitingInfo, force: Boolean) {

        // The data is updated on every show, even if the dialog is already visible. If get()
        // returns null, the call is skipped.
        _dialog.get()?.setData(info)

        if (force || _counter.getAndIncrement() == 0) {
            _dialog.get()?.show()
        }

        if (force) {
            _counter.set(1)
        }
    }
}
