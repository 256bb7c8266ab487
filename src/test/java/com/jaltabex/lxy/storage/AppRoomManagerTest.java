package com.jaltabex.lxy.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.storage.orm.dao.room.app.Dbo;
import com.jaltabex.lxy.storage.orm.entitas.room.app.GLoginedUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The app database (app.db): an older file that Room has no migration for is brought to the
 * schema of the entities by the manager's own upgrade, keeping its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRoomManagerTest {

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    @Test
    public void anOlderDatabaseGetsTheMissingColumnsAndKeepsItsRows() {
        AppRoomManager manager = ((AppStorageManager) Global.getAppManager().getStorage()).getSqlite();
        manager.close();
        // where the app keeps it: under the application that the process bound first
        File file = Global.getAppShared().getApplication().getDatabasePath("app.db");
        SQLiteDatabase.deleteDatabase(file);
        file.getParentFile().mkdirs();
        try (SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null)) {
            old.execSQL("create table g_logined_user (uid TEXT not null default '' primary key)");
            old.execSQL("insert into g_logined_user (uid) values (?)", new Object[]{"u-old"});
            old.setVersion(3);
        }

        manager.open();
        Dbo db = manager.getDb();

        List<String> columns = new ArrayList<>();
        try (Cursor info = db.getOpenHelper().getReadableDatabase().query("pragma table_info (g_logined_user)")) {
            while (info.moveToNext()) {
                columns.add(info.getString(1) + " " + info.getString(2) + " " + info.getInt(3) + " " + info.getString(4));
            }
        }
        assertEquals(List.of("uid TEXT 1 ''", "info TEXT 1 ''"), columns);
        assertTrue(db.getOpenHelper().getReadableDatabase().getVersion() > 3);

        GLoginedUser kept = db.gLoginedUserDao().find("u-old");
        assertEquals("", kept.getInfo());
        kept.setInfo("{\"nickname\":\"Ada\"}");
        db.gLoginedUserDao().insert(kept);
        assertEquals(kept, db.gLoginedUserDao().find("u-old"));
    }
}
