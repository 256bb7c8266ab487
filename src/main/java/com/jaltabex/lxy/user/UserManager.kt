/*
 * Tracks which user is signed in, emits login and logout signals, and restores the last session at
 * startup. onCreate first looks for the last uid and its JSON user info in SPUtil. If no uid is
 * stored there, it falls back to the app storage database and then moves that user into SPUtil.
 * Each successful login is followed by save, which persists the info and installs the message
 * secret keys. Logging out writes an empty uid, so the next onCreate finds no stored session.
 */
package com.jaltabex.lxy.user

import com.jaltabex.jni.Message
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.tk.kernel.jvm.Codes
import com.jaltabex.tk.kernel.jvm.Json
import com.jaltabex.tk.kernel.jvm.Logger
import com.jaltabex.tk.kernel.jvm.Signals
import com.jaltabex.tk.kernel.jvm.emit
import com.jaltabex.tk.kernel.jvm.ensureNotNull
import com.jaltabex.tk.kernel.jvm.guard
import com.jaltabex.tk.kernel.jvm.register
import com.jaltabex.tk.kernel.jvm.remove
import com.jaltabex.tk.kernel.storage.getString

class UserManager constructor(override val owner: IAppManager) : IUserManager {

    /**
     * The names serve as storage keys, and LOGINED_USER_INFO gets the uid appended so each user
     * has its own entry.
     */
    enum class STORAGE_KEY {
        LAST_LOGINED_UID,/*上次登录的uid*/
        LOGINED_USER_INFO,/*最后一次登录的用户信息*/
    }

    override val signals: Signals = Signals(this)

    /**
     * Registers every USER_SIGNALS value so the emit calls in login and logout have signals to
     * fire.
     */
    init {
        USER_SIGNALS.values().forEach { signals.register(it) }
    }

    /**
     * Reading goes through ensureNotNull with the not-logged-in message when _current is null, so
     * check logined before using it.
     */
    override var current: ICurrentUserManager
        get() = ensureNotNull(_current) { "用户未登录" }
        set(value) {
            _current = value
        }

    private var _current: ICurrentUserManager? = null


    override var logined: Boolean = false

    /**
     * Yields an empty string when nobody is logged in, and uid below does the same.
     */
    override val exid: String
        get() = if (appManager.user.logined) appManager.user.current.info.exid.raw else ""

    override val uid: String
        get() = if (appManager.user.logined) appManager.user.current.info.uid.raw else ""

    /**
     * True when logged in and either newUser equals 0 or the profile still needs improving.
     */
    override val isNewLogin: Boolean
        get() = appManager.user.logined && (appManager.user.current.info.newUser == 0 || appManager.user.current.info.needImproveProfile())

    override val isPure: Boolean
        get() = appManager.user.logined && appManager.user.current.info.pureShow == 1

    /**
     * Any exception thrown while reading the user info yields false instead of propagating.
     */
    override val isUserInited: Boolean
        get() = runCatching {
            appManager.user.logined && !appManager.user.current.info.needImproveProfile()
        }.getOrDefault(false)

    override fun login(user: MyUserInfo) {
        guard(this) {
            // Logging in while a user is already active throws USER_LOGINED, so switching users
            // needs logout first.
            if (logined && _current != null) throw Codes.USER_LOGINED()
            _current = CurrentUserManager(this, user)
            logined = true
            signals.emit(USER_SIGNALS.LOGINED)
        }
    }


    override fun logout() {
        guard(this) {
            _current = null
            logined = false
            signals.emit(USER_SIGNALS.LOGOUT)
        }
    }

    override fun onCreate() {
        //优先加载mmkv上次登录的用户信息
        val lastUid = SPUtil.getString(SPUtil.SCENE.USER, STORAGE_KEY.LAST_LOGINED_UID.name)
        // An empty uid, as save writes after logout, sends control to the database fallback
        // instead.
        if (lastUid.isNotEmpty()) {
            val lastInfo = SPUtil.getString(SPUtil.SCENE.USER, STORAGE_KEY.LOGINED_USER_INFO.name + lastUid)
            if (lastInfo.isNotEmpty()) {
                Logger.info("UserManager", "load user from mmkv")
                login(Json.parse(lastInfo, MyUserInfo::class.java))
                // Passing true skips rewriting the SP entries just read, but still installs the
                // secret keys.
                save(true)
            }
        } else {
            //未获取到则查库
            val storage = appManager.storage
            val storedUid = storage.preferences.getString(STORAGE_KEY.LAST_LOGINED_UID)
            if (storedUid != null) {
                storage.slice<IAppUserStorageSliceManager>(IAppUserStorageSliceManager::class)
                    .findLogined(Uid(storedUid))?.let { user ->
                        Logger.info("UserManager", "load user from db")
                        login(user)
                        // Writes the uid and info to SP, so the next start takes the SP branch.
                        save()
                        //迁移完成后清空
                        storage.preferences.remove(STORAGE_KEY.LAST_LOGINED_UID)
                        storage.preferences.flush()
                    }
            }
        }
    }

    override fun save(onCreate: Boolean) {
        guard(this) {
            if (logined) {
                if (!onCreate) {
                    SPUtil.saveValue(SPUtil.SCENE.USER,STORAGE_KEY.LAST_LOGINED_UID.name, current.info.uid.raw)
                    // For uid 42, the info is stored under the key LOGINED_USER_INFO42.
                    SPUtil.saveValue(SPUtil.SCENE.USER,STORAGE_KEY.LOGINED_USER_INFO.name + current.info.uid.raw, Json.stringify(current.info))
                }
                // Runs on every save while logged in, including the onCreate path.
                Message.setSecretKeys(current.info.serverKey.key, current.info.serverKey.iv)
            } else {
                SPUtil.saveValue(SPUtil.SCENE.USER,STORAGE_KEY.LAST_LOGINED_UID.name, "")
            }
        }
    }

    override fun save() {
        save(false)
    }


}
