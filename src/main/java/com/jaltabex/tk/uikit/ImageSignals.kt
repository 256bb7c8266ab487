package com.jaltabex.tk.uikit

import com.jaltabex.tk.kernel.jvm.Signals

/**
 * The signal set of an image view (see IMAGE_SIGNALS).
 */
typealias ImageSignals = Signals
