/*
 * Storage root for the whole app: preferences and files live in the "app" region, and slices are
 * found among IAppStorageSliceManager services. Each member is built on first access.
 */
package com.jaltabex.lxy.storage

import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.user.ICurrentUserManager
import com.jaltabex.tk.kernel.storage.StorageSP
import unnamed.IAppStorageSliceManager
import com.jaltabex.tk.kernel.storage.IPreferenceStorage
import unnamed.IUserStorageManager

internal class AppStorageManager(override val owner: IAppManager) : StorageManager<IAppStorageSliceManager>(
    IAppStorageSliceManager::class), IAppStorageManager {

    override val preferences: IPreferenceStorage by lazy {
        StorageSP(region = "app")
    }

    override val file: IFileManager by lazy {
        FileManager("app")
    }

    /**
     * The database is opened once, on first use of sqlite.
     */
    val sqlite by lazy {
        AppRoomManager().also { it.open() }
    }

    /**
     * Gives each user a separate UserStorageManager.
     */
    override fun instanceUserStorageManager(user: ICurrentUserManager): IUserStorageManager {
        return UserStorageManager(user);
    }

    override fun onCreate() {
    }
}
