package com.jaltabex.tk.kernel.compat

/**
 * Holds the loaders registered for this UI, so that their onLoadFinished callbacks can be skipped
 * or their entries removed when the loader is destroyed.
 */
interface ILoaderManagerCompat {
    /**
     * Null until the first InitLoader or RestartLoader on this UI creates it.
     */
    var __sw_loaders__: LoaderImps?
}
