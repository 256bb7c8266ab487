/*
 * Groups the owning user manager, the current profile and that user's storage.
 */
package com.jaltabex.lxy.user

import unnamed.IUserStorageManager

interface ICurrentUserManager {
    val owner: IUserManager
    val info: MyUserInfo
    val storage: IUserStorageManager
}
