/*
 * App-level storage manager that can also build a storage manager for a given user.
 */
package com.jaltabex.lxy.storage

import com.jaltabex.lxy.core.IManager
import com.jaltabex.lxy.user.ICurrentUserManager
import unnamed.IUserStorageManager

interface IAppStorageManager : IManager, IStorageManager {
    fun instanceUserStorageManager(user: ICurrentUserManager): IUserStorageManager
}
