/*
 * Binds a user manager and a profile to a per-user storage manager, which the app manager creates
 * once when this object is constructed.
 */
package com.jaltabex.lxy.user

import com.jaltabex.lxy.core.getAppManager

import unnamed.IUserStorageManager

class CurrentUserManager(
        override val owner: IUserManager,
        override val info: MyUserInfo,
) : ICurrentUserManager {

    override val storage: IUserStorageManager =
        getAppManager().storage.instanceUserStorageManager(this)

}
