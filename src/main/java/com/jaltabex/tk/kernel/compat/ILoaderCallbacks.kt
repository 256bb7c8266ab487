/*
 * Declares the callbacks a caller supplies; LoaderImp forwards LoaderManager events to them.
 */
package com.jaltabex.tk.kernel.compat

import android.os.Bundle

import androidx.loader.content.Loader

interface ILoaderCallbacks<T> {
    fun onCreateLoader(id: Int, args: Bundle?): Loader<T>?
    fun onLoadFinished(loader: Loader<T>, data: T?)
    fun onLoaderReset(loader: Loader<T>)
}
