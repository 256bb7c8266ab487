/*
 * Implements IAccountManager on top of the app manager's user state. The uid, exid and session
 * getters read the current user only while logged in and otherwise return an empty string.
 * removeAccount logs out and then saves.
 */
package com.jaltabex.lxy.account

import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.core.appManager

class AccountManager(override val owner: IAppManager) : IAccountManager {
    override fun onCreate() = Unit

    /**
     * A null argument never matches, since both account values are non-null strings; a match on
     * either uid or exid is enough.
     */
    override fun isSelf(uid: String?, exid: String?): Boolean {
        return try {
            accountUid == uid || accountExid == exid
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override fun removeAccount() {
        try {
            appManager.user.apply {
                logout()
                save()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override val accountUid: String get() = if (Global.appManager.user.logined) Global.appManager.user.current.info.uid.raw else  ""
    override val accountExid: String get() = if (Global.appManager.user.logined) Global.appManager.user.current.info.exid.raw else ""
    override val accountToken: String get() = appManager.encrypt.generateMessageToken()
    override val accountSid: String? get() = if (Global.appManager.user.logined) Global.appManager.user.current.info.sessionId else ""
}
