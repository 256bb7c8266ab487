/*
 * Keeps SharingData entries per activity lifecycle, so another screen can find one through the
 * extra_unique_hash intent extra. with registers an entry, get looks it up, and release removes
 * and releases it. A lifecycle observer drops a lifecycle's list on destroy. Lists sit behind
 * SoftReference, so lookups may miss after memory pressure.
 */
package com.jaltabex.lxy.gallery

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.SoftReference

object MediaBrowser {


    private val storeMap = HashMap<Lifecycle, SoftReference<ArrayList<SharingData>>>()

    private val observer = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            storeMap.remove(owner.lifecycle)?.clear()
        }
    }

    fun get(activity: AppCompatActivity): SharingData? {
        // 格式: <lifecycle hashCode>_<createTimestamp>
        val uniqueHash = activity.intent.getStringExtra("extra_unique_hash") ?: return null
        // Example: "12345_1700" yields lHash "12345" and sHash "1700"; with no underscore, both
        // halves are the whole string.
        val (lHash, sHash) = uniqueHash.split("_").run {
            (firstOrNull() ?: return null) to (lastOrNull() ?: return null)
        }
        // Matches on the hashCode string, so the first lifecycle whose hash equals lHash wins.
        val lifecycle = storeMap.keys.find { it.hashCode().toString() == lHash } ?: return null
        val sList = storeMap[lifecycle]?.get() ?: return null
        return sList.find { it.createTimestamp().toString() == sHash }
    }

    fun release(activity: AppCompatActivity) {
        val uniqueHash = activity.intent.getStringExtra("extra_unique_hash") ?: return
        val (lHash, sHash) = uniqueHash.split("_").run {
            (firstOrNull() ?: return) to (lastOrNull() ?: return)
        }
        val lifecycle = storeMap.keys.find { it.hashCode().toString() == lHash } ?: return
        val sList = storeMap[lifecycle]?.get() ?: return
        val index = sList.indexOfFirst { it.createTimestamp().toString() == sHash }
        if (index >= 0) {
            val store = sList.removeAt(index)
            store.release()
        }
    }


    fun with(activity: AppCompatActivity): SharingData {
        val lifecycle = activity.lifecycle
        // Observers added to a destroyed lifecycle never receive onDestroy, so its entry is
        // dropped and a placeholder returned.
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            storeMap[lifecycle]?.clear()
            storeMap.remove(lifecycle)
            return EmptySharingData(activity)
        }
        lifecycle.addObserver(observer)
        val sList = (storeMap[lifecycle]?.get()) ?: arrayListOf()
        sList.add(SharingData(activity))
        // This clears only the old SoftReference; the list itself is already held in sList and is
        // stored again below.
        storeMap[lifecycle]?.clear()
        storeMap[lifecycle] = SoftReference(sList)
        return (storeMap[lifecycle]?.get()?.lastOrNull()) ?: EmptySharingData(activity)
    }
}
