package com.jaltabex.lxy.user;

import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.core.IAppManager;
import com.jaltabex.lxy.storage.AppStorageManager;
import com.jaltabex.lxy.storage.orm.entitas.room.app.GLoginedUser;
import com.jaltabex.tk.kernel.storage.IPreferenceStorage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kotlin.jvm.JvmClassMappingKt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The signed-in users kept in the app database (app.db, Room on Android's SQLite), from which the
 * start moves the last one to the MMKV settings.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUserStorageSliceManagerTest {

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    private static MyUserInfo user(String uid, String nickname) {
        MyUserInfo info = new MyUserInfo();
        info.setUid(new Uid(uid, null));
        info.setNickname(nickname);
        return info;
    }

    @Test
    public void keepsOneRowAUserAndTheStartSkipsAUidWithoutRow() {
        IAppManager app = Global.getAppManager();
        IAppUserStorageSliceManager users = app.getStorage().slice(
                JvmClassMappingKt.getKotlinClass(IAppUserStorageSliceManager.class));
        users.saveLogined(user("u-70421", "Mira"));
        users.saveLogined(user("u-70422", "Oskar"));
        users.saveLogined(user("u-70421", "Mira K."));

        assertEquals("Mira K.", users.findLogined(new Uid("u-70421", null)).getNickname());
        assertEquals("Oskar", users.findLogined(new Uid("u-70422", null)).getNickname());
        assertNull(users.findLogined(new Uid("u-missing", null)));

        IPreferenceStorage preferences = app.getStorage().getPreferences();
        preferences.putString("LAST_LOGINED_UID", "u-missing");
        preferences.flush(System.currentTimeMillis());
        app.getUser().onCreate();
        assertFalse(app.getUser().getLogined());
        assertEquals("u-missing", preferences.getString("LAST_LOGINED_UID"));
        // the preferences outlive the test's app
        preferences.remove("LAST_LOGINED_UID");
        preferences.flush(System.currentTimeMillis());
    }

    @Test
    public void aStoredUserWithNullGenderAndBirthdayLoadsWithoutABirthday() {
        IAppManager app = Global.getAppManager();
        GLoginedUser row = new GLoginedUser();
        row.setUid("u-70431");
        row.setInfo("{\"uid\":{\"raw\":\"u-70431\"},\"nickname\":\"Lena\",\"gender\":null,\"_birthday\":null}");
        ((AppStorageManager) app.getStorage()).getSqlite().getDb().gLoginedUserDao().insert(row);

        IAppUserStorageSliceManager users = app.getStorage().slice(
                JvmClassMappingKt.getKotlinClass(IAppUserStorageSliceManager.class));
        MyUserInfo loaded = users.findLogined(new Uid("u-70431", null));
        assertNotNull("the stored user did not load", loaded);
        assertEquals("Lena", loaded.getNickname());
        // no birthday reads as the adult default, not as born today
        assertEquals(UserInfo.Companion.NowAsBirthDay(), loaded.getBirthday());
    }
}
