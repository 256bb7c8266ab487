/*
 * Common shape of app and user storage: preferences, files, and lookup of slice managers by class.
 */
package com.jaltabex.lxy.storage

import kotlin.reflect.KClass
import com.jaltabex.tk.kernel.storage.IPreferenceStorage

interface IStorageManager {

    val preferences: IPreferenceStorage
    val file: IFileManager

    fun <T : IStorageSliceManagger> slice(clz:KClass<*>): T
}
