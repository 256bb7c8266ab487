/*
 * Declares the app-wide storage slice that finds and saves the logged-in user's profile by uid.
 */
package com.jaltabex.lxy.user

import unnamed.IAppStorageSliceManager

interface IAppUserStorageSliceManager : IAppStorageSliceManager {
    //region 我的用户信息
    fun findLogined(uid: Uid): MyUserInfo?
    fun saveLogined(info: MyUserInfo)
    //endregion
}
