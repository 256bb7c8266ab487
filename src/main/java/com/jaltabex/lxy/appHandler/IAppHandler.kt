/*
 * Contract for app-level actions that modules call without knowing the concrete application. It
 * covers logout and exit, account-missing navigation, update checks, dialog and status bar colors,
 * and storage-full checks. As an IManager it also takes part in that manager lifecycle.
 */
package com.jaltabex.lxy.appHandler

import android.app.Activity
import android.content.Intent
import com.jaltabex.lxy.core.IManager
import com.jaltabex.lxy.user.LoginEvent
import com.jaltabex.lxy.voip.VoipEvent

interface IAppHandler : IManager {
    fun onVoipEvent(event: VoipEvent)
    fun logoutAndExitApp()
    fun autoUpdate()
    fun jumpToAppDetailSetting()
    fun onNewVersionChecked(activity: Activity)
    fun getDialogPositiveColor(): Int
    fun getStatusBarColor(): Int

    fun finishLogin(event: LoginEvent)

    fun jumpToInitOnAccountIsNull()

    fun jumpToInitOnAccountIsNullNeedShare(intent: Intent)

    fun logout(cancelAccount: Boolean)

    fun exitApp()

    /**
     * Overload of logout(cancelAccount) that instead takes whether to switch account and whether
     * to restart.
     */
    fun logout(switchAccount: Boolean, restart: Boolean)
    fun onKickOutConfirmed()

    // ☆☆☆注意，除非调用方确实有必要特殊处理，否则不需要直接开放这个方法；
    fun getAppName() : String

    fun onMainTabCheckDismissAlert(uid: String)

    fun isDataStorageFull(): Boolean

    fun isSDCardStorageFull(): Boolean

}
