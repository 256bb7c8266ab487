/*
 * Implements the app-level handler that other modules call for the app name and colors, storage
 * checks, update checks, VoIP and login events, and the logout, exit and restart flows. Display
 * values and storage checks are computed lazily once and then reused for the life of the instance.
 * Every logout and account-null path runs clearApp, which resets account-bound state across
 * modules. Each path then either sends the finish-activity broadcast and marks the app as exiting,
 * or relaunches InitActivity. logout(switchAccount, restart) runs its steps inside a mainThread
 * block, where a 100 ms delay separates the logout calls from the data clearing.
 */
package com.jaltabex.lxy.appkit.apphandler

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.StatFs
import com.jaltabex.lxy.appHandler.IAppHandler
import com.jaltabex.lxy.appkit.modulemanager.ModuleInitManager
import com.jaltabex.lxy.contacts.manager.MayKnownContactLoadManager
import com.jaltabex.lxy.contacts.onekey.strangers.OneKeyStrangerManager
import com.jaltabex.lxy.contacts.util.UploadContactHelper
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.database.vo.MessageVo
import com.jaltabex.lxy.main.R
import com.jaltabex.lxy.push.PushHelper
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink
import com.jaltabex.lxy.story.db.KxDatabase
import com.jaltabex.lxy.uikit.R as UikitR
import com.jaltabex.lxy.user.LOGIN_EVENT_KEY
import com.jaltabex.lxy.user.LoginEvent
import com.jaltabex.lxy.voip.IVoipManager
import com.jaltabex.lxy.voip.VOIP_EVENT_KEY
import com.jaltabex.lxy.voip.VoipEvent
import com.jaltabex.lxy.voip.VoipInsertLocalMessageEvent
import com.jaltabex.lxy.voip.VoipV1GroupEvent
import com.jaltabex.lxy.voip.group.select.VideoCallGroupSelectionActivity
import com.jaltabex.main.init.InitActivity
import com.jaltabex.main.maintab.dialog.DialogAlertHelperOnMainTab
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.applicationContext
import com.jaltabex.tk.kernel.core.ioThread
import com.jaltabex.tk.kernel.core.mainThread
import com.jaltabex.tk.kernel.jvm.CurrentTime
import com.jaltabex.lxy.eventbus.EventBusHelper
import kotlinx.coroutines.delay
import unnamed.ContactAlertManager
import unnamed.LogUtil
import unnamed.LogoutDataCleaner
import unnamed.LogoutHandler
import unnamed.UpdateManager
import unnamed.ConversationIdFactory
import unnamed.ImClientManager
import unnamed.PublishType
import unnamed.WalletHelper
import unnamed.MessageDbHelper

class AppHandler(override val owner: IAppManager) : IAppHandler {

    /**
     * Each of the three display getters reads a lazy value, so the resource or config lookup
     * happens on the first call only and later config changes are not seen.
     */
    override fun getAppName(): String = appNameValue
    private val appNameValue by lazy { appShared.application.resources.getString(R.string.app_name) }
    override fun getDialogPositiveColor(): Int = dialogPositiveColorValue
    private val dialogPositiveColorValue by lazy { appShared.application.resources.getColor(
        UikitR.color.material_dialog_positive_color) }
    override fun getStatusBarColor(): Int = statusBarColorValue
    private val statusBarColorValue by lazy { appManager.config.screenConfig.toolBarColor }

    companion object {
        /**
         * Log entries are tagged with the interface's simple name, "IAppHandler", not this class's
         * name.
         */
        private val TAG = IAppHandler::class.java.simpleName

        //磁盘存储空间满 小于5M
        private const val STORAGE_FULL_WARNING_SIZE: Long = 5 * 1024 * 1024
        /**
         * 20 MiB, i.e. 20,971,520 bytes, is the threshold for app-specific external storage; the
         * internal-storage threshold above is 5,242,880 bytes.
         */
        private const val SD_STORAGE_FULL_WARNING_SIZE: Long = 20 * 1024 * 1024
    }

    override fun onCreate() {

    }

    override fun isDataStorageFull(): Boolean = isDataStorageFullValue

    /**
     * Free space is available blocks times block size: 1,000 blocks of 4,096 bytes give 4,096,000
     * bytes, at or below the 5 MiB threshold, so the result is true. Any exception leaves it
     * false. Being lazy, the check runs once per instance and is never refreshed.
     */
    private val isDataStorageFullValue: Boolean by lazy {
        var isStorageFull = false
        try {
            val path = Environment.getDataDirectory().absolutePath
            val statFs = StatFs(path)
            val leftSpace = statFs.availableBlocksLong * statFs.blockSizeLong
            if (leftSpace <= STORAGE_FULL_WARNING_SIZE) {
                isStorageFull = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        isStorageFull
    }

    override fun isSDCardStorageFull(): Boolean = isSDCardStorageFullValue

    /**
     * Same computation on the directory returned by getExternalFilesDir(null), using the 20 MiB
     * threshold; if that lookup or StatFs throws, the result stays false.
     */
    private val isSDCardStorageFullValue: Boolean by lazy {
        var isStorageFull = false
        try {
            val storageFiles = appShared.application.getExternalFilesDir(null)
            val statFs = StatFs(storageFiles?.absolutePath)
            val leftSpace = statFs.availableBlocksLong * statFs.blockSizeLong
            if (leftSpace <= SD_STORAGE_FULL_WARNING_SIZE) {
                isStorageFull = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        isStorageFull
    }

    override fun autoUpdate() {
        //自动判断是否需要更新
        UpdateManager.getInstance().checkAutoUpdate()
    }

    override fun onNewVersionChecked(activity: Activity) {
        UpdateManager.getInstance().onNewVersionChecked(activity)
    }

    /**
     * clearApp runs before the finish broadcast, so account state is reset before open activities
     * close; then the life status is flagged as exiting.
     */
    override fun exitApp() {
        clearApp()

        appManager.appStatus.sendLocalBroadcast(Intent("com.valnora.mobile.INTENT_ACTION_FINISH_ACTIVITY"))
        Global.appManager.lifeStatus.setAppExit(true)
    }

    /**
     * Starts InitActivity from the application context, which Android only allows with
     * FLAG_ACTIVITY_NEW_TASK; CLEAR_TOP removes activities above an existing InitActivity.
     */
    override fun jumpToInitOnAccountIsNull() {
        clearApp()
        PushHelper.getInstance().resetOnLogout()
        appManager.appStatus.sendLocalBroadcast(Intent("com.valnora.mobile.INTENT_ACTION_FINISH_ACTIVITY"))
        val intent = Intent()
        intent.component = ComponentName(
            appShared.application, InitActivity::class.java
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        appShared.application.startActivity(intent)
    }

    override fun onMainTabCheckDismissAlert(uid: String) {
        DialogAlertHelperOnMainTab.checkDismissAlert(uid)
    }

    /**
     * Unlike the method above, the caller's intent is reused so its extras reach InitActivity,
     * key_has_share is set to true, and only NEW_TASK is added.
     */
    override fun jumpToInitOnAccountIsNullNeedShare(intent: Intent) {
        clearApp()
        PushHelper.getInstance().resetOnLogout()
        appManager.appStatus.sendLocalBroadcast(Intent("com.valnora.mobile.INTENT_ACTION_FINISH_ACTIVITY"))
        intent.component = ComponentName(appShared.application, InitActivity::class.java)
        intent.putExtra("key_has_share", true)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        appShared.application.startActivity(intent)
    }

    /**
     * Resets account-bound state in the database, app status, phone contacts, IM secret keys,
     * publish types, contact alerts, stranger and may-know lists, third-party push, teenager mode
     * and logout data, then VoIP.
     */
    private fun clearApp() {
        KxDatabase.onSwitchAccount()

        appManager.appStatus.resetStatus()
        Global.appManager.phoneContact.clear()
        Global.appManager.im.setSecretKeys(null, null)

        PublishType.getInstance().clear()

        ContactAlertManager.getInstance().clearAllAlerts()

        OneKeyStrangerManager.reset()
        MayKnownContactLoadManager.clear()

        //close all push status&listener
        Global.appManager.thirdPush.clearStatusOnLogout()
        //close teenagerMode
        Global.appManager.teenagerMode.reset()
        LogoutDataCleaner.clear()

        // clear voip
        appManager.voip.onLogout()
    }

    /**
     * The payload in event.any is cast to the type each key expects, so a mismatched payload
     * throws ClassCastException; other keys are ignored. Message insertion runs on ioThread,
     * keeping database work off the caller's thread.
     */
    override fun onVoipEvent(event: VoipEvent) {
        when (event.eventKey) {
            VOIP_EVENT_KEY.GROUP_MEMBER_SELECT -> {
                val group = event.any as VoipV1GroupEvent
                openGroupSelectionActivity(group)
            }

            VOIP_EVENT_KEY.INSERT_LOCAL_MESSAGE -> {
                val messageEvent = event.any as VoipInsertLocalMessageEvent
                ioThread {
                    insertVoipLocalMessage(
                        toId = messageEvent.toId,
                        message = messageEvent.message,
                        callName = messageEvent.callName,
                        mediaType = messageEvent.mediaType,
                        hasRead = messageEvent.hasRead
                    )
                }
            }

            else -> {

            }
        }
    }

    /**
     * Builds a local call-record message for the conversation with toId, sent from the current
     * account; its text is the localized video or voice call label.
     */
    private fun insertVoipLocalMessage(
        toId: String,
        message: String,
        callName: IVoipManager.VOIP_CALL_NAME,
        mediaType: IVoipManager.VOIP_MEDIA_TYPE,
        hasRead: Boolean
    ) {
        val vo = MessageVo()
        vo.mid = ConversationIdFactory.newId()
        vo.time = CurrentTime.millis
        vo.contactRelate = toId
        vo.to = toId
        vo.text = if (mediaType == IVoipManager.VOIP_MEDIA_TYPE.VIDEO) {
            appShared.applicationContext.getString(com.jaltabex.lxy.database.R.string.message_type_video_call)
        } else {
            appShared.applicationContext.getString(com.jaltabex.lxy.database.R.string.message_type_voice_call)
        }
        vo.mimeType = 30
        vo.status = 2
        vo.sendFlag = "0"
        vo.from = appManager.account.accountUid
        // The record counts as sent by this account only when callName is ALICE; any other role
        // marks it as received.
        vo.isSend = (callName == IVoipManager.VOIP_CALL_NAME.ALICE)
        vo.isRead = hasRead
        vo.extention = ""
        vo.data1 = message
        // data2 stores "0" for video and "1" for any other media type, while data1 keeps the raw
        // message from the event.
        vo.data2 = if (mediaType == IVoipManager.VOIP_MEDIA_TYPE.VIDEO) "0" else "1"

        MessageDbHelper.insertMessage(vo)
    }

    /**
     * Does nothing when no activity is current, so the event is dropped rather than queued.
     */
    private fun openGroupSelectionActivity(group: VoipV1GroupEvent) {
        val currentActivity = appShared.currentActivity.get()
        if (currentActivity != null) {
            val groupId = group.groupId
            val selectList = group.selectList

            // The array has one slot per selected member. Slots start at 0L so none stay null,
            // then each is overwritten with that member's uid in list order: members with uids 7
            // and 9 give [7, 9].
            val ids = arrayOfNulls<Long>(selectList.size)
            for (i in ids.indices) {
                ids[i] = 0L
            }
            for (j in selectList.indices) {
                ids[j] = selectList[j].uid
            }

            val intent = Intent(
                currentActivity, VideoCallGroupSelectionActivity::class.java
            )
            intent.putExtra("USER_LIST_FOR_SELECTION", ids)
            intent.putExtra("IS_INVITE_MODE", 1)
            intent.putExtra("key_group_id", groupId)
            currentActivity.startActivity(intent)
        }
    }

    /**
     * Only FINISH_LOGIN acts. It opens the main tab with tab "from_login", tells the login page to
     * close via the event bus, then runs module login init and recreates VoIP, which the logout
     * paths tear down.
     */
    override fun finishLogin(event: LoginEvent) {
        when(event.eventKey) {
            LOGIN_EVENT_KEY.FINISH_LOGIN -> {
                val router = appManager.router
                val data = IntentData()
                data.pageId = PageLink.PAGE_ID.MAIN_TAB.value
                val param = PageLink.MainTabParam()
                param.tab = "from_login"
                data.model = param
                router.open(data)
                EventBusHelper.getInstance().post(LoginEvent(LOGIN_EVENT_KEY.CLOSE_LOGIN_PAGE))
                ModuleInitManager.getInstance().onLogin()
                appManager.voip.onCreate()
            }

            else -> {

            }
        }
    }

    /**
     * Opens the system app-details settings page for this package; NEW_TASK is needed because the
     * start comes from the application context.
     */
    override fun jumpToAppDetailSetting() {
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
        intent.setData(
            Uri.fromParts(
                "package", appShared.application.packageName, null
            )
        )
        appShared.application.startActivity(intent)
    }

    /**
     * Logs out without restarting, then exits; exitApp calls clearApp directly, as well as
     * clearApp running inside the logout block.
     */
    override fun logoutAndExitApp() {
        logout(switchAccount = false, restart = false)
        exitApp()
    }

    /**
     * Logs out and restarts into InitActivity; only when cancelAccount is true is the current IM
     * client also disconnected.
     */
    override fun logout(cancelAccount: Boolean) {
        logout(switchAccount = false, restart = true)
        if (cancelAccount) {
            releaseImConnectionOnLogout()
        }
    }

    /**
     * A null current client is skipped; any failure is printed and logged with an event map rather
     * than rethrown.
     */
    private fun releaseImConnectionOnLogout() {
        try {
            val currentIMClient = ImClientManager.getInstance().getCurrentClient()
            currentIMClient?.disconnect()
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.log(TAG,
                3,
                hashMapOf("action" to "send_message", "status" to "fail", "detail" to "LogoutReleaseConnection"),
                e)
        }
    }

    /**
     * Order matters here. VoIP, wallet, logout handler and login session are torn down first.
     * After the 100 ms delay, module state, push, contact upload and the stored account are
     * cleared. Restart comes last, so InitActivity starts with no account left.
     */
    override fun logout(switchAccount: Boolean, restart: Boolean) {
        mainThread {
            appManager.voip.onLogout()
            WalletHelper.logoutWallet()
            LogoutHandler.getInstance().onLogout()
            appManager.login.logout()

            delay(100)
            clearApp()
            PushHelper.getInstance().resetOnLogout()
            UploadContactHelper.reset()
            appManager.account.removeAccount()

            if (restart) {
                this@AppHandler.restart(switchAccount)
            }
        }
    }

    /**
     * Closes existing activities via the finish broadcast, then launches InitActivity with
     * login.switch carrying switchAccount and self_logout set to true, and finally re-syncs push
     * state.
     */
    private fun restart(switchAccount: Boolean) {
        appManager.appStatus.sendLocalBroadcast(Intent("com.valnora.mobile.INTENT_ACTION_FINISH_ACTIVITY"))
        Intent()
            .also {
                it.component = ComponentName(appShared.application, InitActivity::class.java)
                it.putExtra("login.switch", switchAccount)
                it.putExtra("self_logout", true)
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                appShared.application.startActivity(it)
            }
        PushHelper.getInstance().syncState(appShared.application, null, 0)
    }

    /**
     * A connected IM client is disconnected first; errors are logged and do not stop the logout.
     * Logout then goes through the handler registered on Global.appManager with cancelAccount
     * false, so it restarts without a second disconnect.
     */
    override fun onKickOutConfirmed() {
        try {
            val im = ImClientManager.getInstance().getCurrentClient()
            // The client is disconnected whenever it is connected.
            if (im != null && im.isConnected) {
                im.disconnect()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.log(TAG, 3, hashMapOf("action" to "send_message", "status" to "logout"), e)
        }
        Global.appManager.appHandler.logout(false)
    }
}
