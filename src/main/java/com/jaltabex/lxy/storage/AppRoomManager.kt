/*
 * Opens the app-wide Room database file app.db for Dbo, passing META to RoomManager. After the
 * base open step, it builds the database with main-thread queries allowed and enableAutoUpgrade
 * bound to this manager.
 */
package com.jaltabex.lxy.storage

import com.jaltabex.lxy.storage.orm.dao.room.app.Dbo
import com.jaltabex.lxy.storage.orm.entitas.room.app.META
import com.jaltabex.lxy.storage.room.DatabaseBuilder
import com.jaltabex.lxy.storage.room.RoomManager
import com.jaltabex.lxy.storage.room.enableAutoUpgrade
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.applicationContext

internal class AppRoomManager : RoomManager<Dbo>(META) {

    override fun open() {
        super.open()
        val context = appShared.applicationContext;
        _db = DatabaseBuilder(context, Dbo::class, "app.db").allowMainThreadQueries().enableAutoUpgrade(this).build();
    }

}
