package com.jaltabex.tk.uikit

import android.graphics.drawable.Drawable
import com.jaltabex.tk.kernel.jvm.ISignals

/**
 * What an image view shows while it has no image of its own, and the signals it emits
 * (IMAGE_SIGNALS).
 */
interface ImageState : ISignals {
    /**
     * Shown while no image is loaded or after a failed load.
     */
    var placeholder: Drawable?
}
