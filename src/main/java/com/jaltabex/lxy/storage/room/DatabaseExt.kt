/*
 * Shared RoomDatabase base that app databases such as Dbo extend.
 */
package com.jaltabex.lxy.storage.room

import android.annotation.SuppressLint
import androidx.room.RoomDatabase

@SuppressLint("RestrictedApi")
abstract class DatabaseExt : RoomDatabase() {

}
