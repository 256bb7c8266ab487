/*
 * Room DAO for g_logined_user that writes rows and reads one row back by uid.
 */
package com.jaltabex.lxy.storage.orm.dao.room.app

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.jaltabex.lxy.storage.orm.entitas.room.app.GLoginedUser

@Dao
interface GLoginedUserDao {

    /**
     * With REPLACE, a second insert with the same uid overwrites that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(user: GLoginedUser)

    /**
     * Returns null when no row has this uid.
     */
    @Query("select * from g_logined_user where uid=:uid limit 1")
    fun find(uid: String): GLoginedUser?

}
