/*
 * Reads and writes the logged-in user's profile in the app-wide SQLite database, stored as a JSON
 * string keyed by uid. Both methods lock on the class object, reach the DAO through the main
 * storage manager, and print and swallow SQLite errors. AutoService registers the class as an
 * IAppStorageSliceManager service.
 */
package com.jaltabex.lxy.user

import android.database.sqlite.SQLiteException

import com.google.auto.service.AutoService
import com.jaltabex.lxy.storage.AppStorageManager
import com.jaltabex.lxy.storage.StorageSliceManagger
import com.jaltabex.lxy.storage.orm.dao.room.app.Dbo
import com.jaltabex.lxy.storage.orm.entitas.room.app.GLoginedUser
import com.jaltabex.tk.kernel.jvm.JsonWithLog

import unnamed.IAppStorageSliceManager

/**
 * 全局存储 SliceManager
 */
@AutoService(IAppStorageSliceManager::class)
class AppUserStorageSliceManager : StorageSliceManagger(), IAppUserStorageSliceManager {

    /**
     * Assumes main is an AppStorageManager; any other type makes this cast throw.
     */
    private fun database(): Dbo = (main as AppStorageManager).sqlite.db

    //region 我的用户信息

    override fun findLogined(uid: Uid): MyUserInfo? {
        return try {
            synchronized(AppUserStorageSliceManager::class.java) {
                database().gLoginedUserDao().find(uid.raw)?.let {
                    // A missing row or a null info column both yield null.
                    it.info?.let { info -> JsonWithLog.parseOrNull<MyUserInfo>(info) }
                }
            }
        } catch (e: SQLiteException) {
            e.printStackTrace()
            // To callers, a read failure looks the same as a user that was never saved.
            return null
        }
    }

    override fun saveLogined(info: MyUserInfo) {
        try {
            synchronized(AppUserStorageSliceManager::class.java) {
                // loadFrom fills in the uid and JSON profile before the insert.
                database().gLoginedUserDao().insert(GLoginedUser().apply {
                    loadFrom(info)
                })
            }
        } catch (e: SQLiteException) {
            e.printStackTrace()
        }
    }
    //endregion
}
