/*
 * Per-user storage: preferences and files sit in a region named "user-" plus the raw uid, e.g. raw
 * uid 42 gives "user-42", keeping each user's data apart. The uid is read lazily on first access.
 * Slices come from IUserStorageSliceManager services.
 */
package com.jaltabex.lxy.storage

import com.jaltabex.lxy.user.ICurrentUserManager
import com.jaltabex.tk.kernel.storage.StorageSP
import com.jaltabex.tk.kernel.storage.IPreferenceStorage
import unnamed.IUserStorageManager
import unnamed.IUserStorageSliceManager

internal open class UserStorageManager(val user:ICurrentUserManager) :  StorageManager<IUserStorageSliceManager>(
    IUserStorageSliceManager::class), IUserStorageManager {

    override val preferences: IPreferenceStorage by lazy {
        StorageSP(region = "user-"+user.info.uid.raw)
    }

    override val file: IFileManager by lazy {
        FileManager("user-"+user.info.uid.raw)
    }
}
