/*
 * Registers Parcelable classes and their CREATOR objects under small integer ids, so that a class
 * or creator can be reduced to a compact id and an id turned back into a creator. Two maps hold
 * the pairs, one for classes and one for creators, and both use the same ids. A lookup by class
 * first resolves the id in the class map and then reads the creator stored under that id.
 */
package com.jaltabex.tk.kernel.core

import android.app.ActivityManager
import android.content.ClipData
import android.content.ClipDescription
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.location.Location
import android.os.Parcelable
import android.telephony.CellInfo
import com.jaltabex.tk.kernel.jvm.BiMap
import kotlin.reflect.KClass

/**
 * Global parcel creators
 */
object ParcelCreators {
    /**
     * Kotlin class is serialable
     */
    private val ids = BiMap<Int, KClass<*>>().apply {
        // Each id here needs a matching entry in creators. For example, 0x20 names Location here
        // and Location.CREATOR there.
        put(0x10, ActivityManager.RunningTaskInfo::class)
        put(0x11, ActivityManager.RunningAppProcessInfo::class)
        put(0x12, ActivityManager.RecentTaskInfo::class)
        put(0x20, Location::class)
        put(0x30, ApplicationInfo::class)
        put(0x31, PackageInfo::class)
        put(0x50, ClipData::class)
        put(0x51, ClipDescription::class)
    }

    /**
     * Kotlin object is serialable
     */
    private val creators = BiMap<Int, Parcelable.Creator<out Parcelable>>().apply {
        put(0x10, ActivityManager.RunningTaskInfo.CREATOR)
        put(0x11, ActivityManager.RunningAppProcessInfo.CREATOR)
        put(0x12, ActivityManager.RecentTaskInfo.CREATOR)
        put(0x20, Location.CREATOR)
        put(0x30, ApplicationInfo.CREATOR)
        put(0x31, PackageInfo.CREATOR)
        put(0x50, ClipData.CREATOR)
        put(0x51, ClipDescription.CREATOR)
    }

    /**
     * Runs after both maps are built, so the CellInfo entry under 0x40 is added to each of them.
     */
    init {
        // Build-in creators
        ids.put(0x40, CellInfo::class)
        creators.put(0x40, CellInfo.CREATOR)
    }

    /**
     * Find parcelable by class
     */
    fun find(clz: KClass<*>): Int? {
        return ids.teg(clz)
    }

    /**
     * Find parcelable by creator
     */
    fun find(obj: Parcelable.Creator<out Parcelable>): Int? {
        return creators.teg(obj)
    }

    /**
     * Get creator by class id
     */
    fun <R: Parcelable> creatorOf(clz: KClass<*>): Parcelable.Creator<R>? {
        // Returns null when the class has no id, for instance any class not listed above.
        return creatorOf(find(clz) ?: return null)
    }

    /**
     * Get creator by creator id
     */
    fun <R: Parcelable> creatorOf(id: Int): Parcelable.Creator<R>? {
        // The cast is unchecked, so R must match the type of the registered creator.
        return creators.get(id) as Parcelable.Creator<R>?
    }
}
