/*
 * Registers loaders with a LoaderManager through LoaderImp wrappers. When the host implements
 * ILoaderManagerCompat, each wrapper is recorded by id, so FreezeFinished can make all of them
 * drop their next result and DestroyLoader can forget them. The FragmentActivity and Fragment
 * overloads pick the host's manager and context, and do nothing on a null host.
 */
package com.jaltabex.tk.kernel.compat

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.loader.app.LoaderManager

fun <UI> UI.DestroyLoader(lm: LoaderManager, id: Int) {
    lm.destroyLoader(id)
    // Hosts without ILoaderManagerCompat keep no record, so only the manager's loader is
    // destroyed.
    if (this is ILoaderManagerCompat) {
        this.__sw_loaders__?.loaders?.remove(id)
    }
}

fun <UI> UI.FreezeFinished() {
    if (this is ILoaderManagerCompat) {
        // Affects only the wrappers recorded at this moment; a later InitLoader or RestartLoader
        // stores a fresh wrapper whose skip flag starts false.
        this.__sw_loaders__?.skip()
    }
}

fun <UI, T> UI.InitLoader(
        context: Context,
        lm: LoaderManager,
        id: Int,
        args: Bundle?,
        callback: ILoaderCallbacks<T>
): LoaderImp<T> {
    val loaderImp = LoaderImp(id, context, callback)
    lm.initLoader(id, args, loaderImp)

    if (this is ILoaderManagerCompat) {
        // The record is created on the first registration. A repeated id replaces the earlier
        // wrapper, so freezing then reaches only the newest one for that id.
        if (__sw_loaders__ == null) {
            __sw_loaders__ = LoaderImps()
        }
        __sw_loaders__!!.loaders[id] = loaderImp
    }
    return loaderImp
}

fun <UI, T> UI.RestartLoader(
        context: Context,
        lm: LoaderManager,
        id: Int,
        args: Bundle?,
        callback: ILoaderCallbacks<T>
): LoaderImp<T> {
    val loaderImp = LoaderImp(id, context, callback)
    // Same recording as InitLoader; only the manager call differs.
    lm.restartLoader(id, args, loaderImp)

    if (this is ILoaderManagerCompat) {
        if (__sw_loaders__ == null) {
            __sw_loaders__ = LoaderImps()
        }
        __sw_loaders__!!.loaders[id] = loaderImp
    }
    return loaderImp
}

fun <T> FragmentActivity?.DestroyLoader(id: Int) {
    if (this == null) {
        return
    }
    val mgr = supportLoaderManager
    this.DestroyLoader(mgr, id)
}

fun <T> Fragment?.DestroyLoader(id: Int) {
    if (this == null) {
        return
    }
    val mgr = loaderManager
    this.DestroyLoader(mgr, id)
}

fun <T> FragmentActivity?.InitLoader(
        id: Int,
        args: Bundle?,
        callback: ILoaderCallbacks<T>
) {
    if (this == null) {
        return
    }
    val mgr = supportLoaderManager
    this.InitLoader(this, mgr, id, args, callback)
}

fun <T> FragmentActivity?.RestartLoader(
        id: Int,
        args: Bundle?,
        callback: ILoaderCallbacks<T>
) {
    if (this == null) {
        return
    }
    val mgr = supportLoaderManager
    this.RestartLoader(this, mgr, id, args, callback)
}

fun <T> Fragment?.InitLoader(
        id: Int,
        args: Bundle?,
        callback: ILoaderCallbacks<T>
) {
    if (this == null) {
        return
    }
    // requireContext throws if the fragment is not attached.
    this.InitLoader(requireContext(), loaderManager, id, args, callback)
}

fun <T> Fragment?.RestartLoader(
        id: Int,
        args: Bundle?,
        callback: ILoaderCallbacks<T>
) {
    if (this == null) {
        return
    }
    this.RestartLoader(requireContext(), loaderManager, id, args, callback)
}
