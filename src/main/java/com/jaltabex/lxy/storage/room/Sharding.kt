/*
 * Only holds a Room database in a public property and adds no behavior.
 */
package com.jaltabex.lxy.storage.room

import androidx.room.RoomDatabase

class Sharding(val _db: RoomDatabase)
