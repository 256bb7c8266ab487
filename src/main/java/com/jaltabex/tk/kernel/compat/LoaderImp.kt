/*
 * Adapts an ILoaderCallbacks to LoaderManager's callbacks. It substitutes a DefaultLoader when the
 * caller creates none and hides that placeholder's events from the caller.
 */
package com.jaltabex.tk.kernel.compat

import android.content.Context
import android.os.Bundle

import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader

class LoaderImp<T>(
        val id: Int,
        val context: Context,
        val callback: ILoaderCallbacks<T>
) : LoaderManager.LoaderCallbacks<T>, ILoaderImp {
    override var skip: Boolean = false

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<T> {
        return callback.onCreateLoader(id, args) ?: DefaultLoader(context)
    }

    override fun onLoadFinished(loader: Loader<T>, data: T?) {
        // For example, after FreezeFinished the first result is dropped and the flag is cleared;
        // the second result reaches the callback.
        if (loader !is DefaultLoader) {
            // A set skip flag swallows this one result
            if (skip) {
                skip = false
            } else {
                callback.onLoadFinished(loader, data)
            }
        }
    }

    override fun onLoaderReset(loader: Loader<T>) {
        if (loader !is DefaultLoader) {
            callback.onLoaderReset(loader)
        }
    }
}
