/*
 * Acts as the launch screen: it checks the incoming intent, then either handles an ad-revival deep
 * link or runs a chained start-up flow. The flow goes privacy consent, then the open-screen
 * splash, then login or the splash ad, and finally a push or app-link jump or the main tabs. Each
 * step takes an end callback and calls it when done, so the closures nested in startProcess fix
 * the order. The jump step falls back to a pending reverse-recommend restore and then to the main
 * tabs. The lazily computed login flag and the intent stored in the helper are shared by all
 * steps.
 */
package com.jaltabex.main.init

import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jaltabex.lxy.adkit.manager.AdSplashLoadManager
import com.jaltabex.lxy.chat.bean.ChatItem
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.contacts.onekey.reverse.ReverseRecommendActivity
import com.jaltabex.lxy.contacts.onekey.strangers.OneKeyStrangerManager
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.APPCONTEXT_SIGNALS
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.imkit.chat.ChatterActivity
import com.jaltabex.lxy.initprofile.InitProfilePersistentProgressStore
import com.jaltabex.lxy.main.R
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.OPEN_TYPE
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.uikit.activity.FrameworkBaseActivity
import com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder
import com.jaltabex.lxy.user.needImproveProfile
import com.jaltabex.lxy.utils.HttpsHelper
import com.jaltabex.main.init.helper.ConvertHelper
import com.jaltabex.main.maintab.MainTabsActivity
import com.jaltabex.materialdialog.MaterialDialog
import com.jaltabex.tk.kernel.core.mainThread
import com.jaltabex.tk.kernel.jvm.emit

import unnamed.InitIntentHelper
import unnamed.Logger2
import unnamed.PageTracker
import unnamed.PushExtras
import unnamed.ServiceAccountChecker
import unnamed.SplashScreenLoader
import unnamed.OpenScreenManager
import unnamed.JsonUtils2
import unnamed.AppLaunchManager

// TODO: 重构该代码
open class InitActivity : FrameworkBaseActivity() {
    /**
     * Push and app-link flags, params and chat ids are read from this helper after saveIntent has
     * been called in onCreate or onNewIntent.
     */
    private val mInitIntentHelper: InitIntentHelper by lazy {
        InitIntentHelper()
    }

    // 是否需要登录
    private val isNeedLogin: Boolean by lazy {
        // Evaluated once on first access and then cached, so a login or profile completion later
        // in this activity's life does not change it. It is true when there is no login, when the
        // profile still needs work, or when an init-profile progress is unfinished.
        !appManager.user.logined
                || appManager.user.current.info.needImproveProfile()
                || InitProfilePersistentProgressStore.hasUnfinishedProgress()
    }

    /**
     * Lazy, so the lookup happens only after setContentView. It is touched only when an
     * open-screen view has loaded.
     */
    private val splashContainer: FrameLayout by lazy {
        findViewById(R.id.splash_container)
    }

    private val pageId = 101

    /**
     * Registered as a field initializer so the launcher exists before the activity starts. The
     * result from the splash ad activity is ignored, and control always resumes at processJump.
     */
    private val splashAdLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        Logger2.info(TAG, "processAd - callback")
        processJump()
    }

    override fun getPageId(): Int {
        return pageId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before intent validation, so the launch manager also sees intents that are rejected
        // and finished below.
        AppLaunchManager.get().onIntent(intent)
        // 避免在闪屏界面弹出登出提示
        setNeedShowKickOutDialog(false)

        super.onCreate(savedInstanceState)

        setContentView(R.layout.layout_activity_init)

        Logger2.info(TAG, "onCreate")

        // 校验 intent
        if (!mInitIntentHelper.isValidIntent(intent)) {
            // Returning here also skips the host-name write and the daily-active submission at the
            // end of onCreate.
            Logger2.info(TAG, "ignore,do finish")
            finish()
            return
        }

        // 如果是广告回流，就走广告回流流程
        if (!fromAdRevival()) {
            // Only the non-revival path saves the intent here. fromAdRevival has already either
            // started the flow itself or jumped to the main tabs.
            mInitIntentHelper.saveIntent(intent)
            // 处理登录，同意隐私许可等
            startProcess()
        }

        // 写入 domain
        HttpsHelper.writeHostName()

        // Submitted on every valid launch, even when the flow above has already called finish().
        appManager.monitor.dailyActive.submitDaily()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Logger2.info(TAG, "onNewIntent")
        // Only stores the new intent and does not restart the flow. getIntent() still returns the
        // original intent because setIntent is not called, so progressAdRevival and the chat-id
        // lookup in goJump read the old one.
        mInitIntentHelper.saveIntent(intent)
    }

    private fun handleIntent() {
    }

    private fun logInitEvent() {
        // The flag defaults to true, so the first call logs KX_CLIENT_LOGIN_ACTIVE with the device
        // fields and stores false. Every later launch skips it. It is reached only through
        // processNext, so it runs after privacy consent and the open screen.
        if (SPUtil.getBoolean(SPUtil.SCENE.SETTING, "is_first_shortcut", true)) {
            // 第一次注册成功之后登录
            SPUtil.saveValue(SPUtil.SCENE.SETTING, "is_first_shortcut", false)
            val extParamsMap: MutableMap<String, String> = HashMap()
            extParamsMap["channelId"] = Global.appManager.deviceInfo.channelId
            extParamsMap["deviceId"] = Global.appManager.deviceInfo.deviceId
            extParamsMap["androidId"] = Global.appManager.deviceInfo.androidId
            extParamsMap["manufacturer"] = Global.appManager.deviceInfo.deviceManufacturer
            extParamsMap["deviceName"] = Build.MODEL
            extParamsMap["net"] = Global.appManager.deviceInfo.networkType
            extParamsMap["oaid"] = Global.appManager.deviceInfo.oaid
            extParamsMap["uainfo"] = Global.appManager.deviceInfo.webUserAgent

            appManager.monitor.event.onEvent(EventId.KX_CLIENT_LOGIN_ACTIVE, null, extParamsMap)
        }
    }

    private fun processAd() {
        // When a splash ad can be shown, the flow pauses in SplashAdActivity and continues from
        // splashAdLauncher's callback. Otherwise it jumps right away.
        if (AdSplashLoadManager.canShow) {
            Logger2.info(TAG, "processAd")

            val activityResultLauncher = splashAdLauncher
            val intent = Intent(this, SplashAdActivity::class.java)
            activityResultLauncher.launch(intent)
        } else {
            processJump()
        }
    }

    private fun processJump() {
        // Any Throwable from goJump counts as no jump, and the flow falls through to the restore
        // and main-tab steps.
        var isJump = false
        try {
            isJump = goJump()
        } catch (ignore: Throwable) {
        }
        if (isJump) {
            finish()
            return
        }

        // When a restore is pending, the async callback in tryRestoreReverseRecommend takes over
        // and calls finish() itself. So this method returns without finishing.
        if (tryRestoreReverseRecommend()) return

        Logger2.info(TAG, "goMainTab")
        goMainTab()
        finish()
    }

    // 处理登录
    private fun processLogin() {
        Logger2.info(TAG, "processLogin")

        // 打开登录页
        appManager.router.open(IntentData().apply {
            // The login page replaces this flow, so the ad, jump and main-tab steps are all
            // skipped for this launch.
            pageId = PageLink.PAGE_ID.LOGIN.value
        })
        finish()
    }

    private fun processNext() {
        logInitEvent()

        if (isNeedLogin) {
            processLogin()
        } else {
            // The current user is persisted before the ad or jump steps run.
            appManager.user.save()
            processAd()
        }
    }

    private fun processOpenScreen(end: () -> Unit) {
        // Skipped when the helper marks the open screen as skipped or when the screen config is
        // off. In that case end runs synchronously.
        if (mInitIntentHelper.isOpenScreenSkipped || !appManager.config.screenConfig.isOpen) {
            end()
            return
        }

        Logger2.info(TAG, "processOpenScreen")

        OpenScreenManager.get().show(this,
            object : SplashScreenLoader.SplashCallback {
                override fun onError(message: String) {
                    // The isFinishing guard stops the flow from continuing once the activity is
                    // closing. Both an error and a timeout lead to end.
                    if (!isFinishing) {
                        end()
                    }
                }

                // Loading only shows the view and does not call end. The flow continues only on
                // timeout or error.
                override fun onLoaded(view: View) {
                    splashContainer.let {
                        it.visibility = View.VISIBLE
                        it.removeAllViews()
                        it.addView(view)
                    }
                }

                override fun onTimeOver() {
                    if (!isFinishing) {
                        end()
                    }
                }
            })
    }

    private fun processPrivacyAgreed(end: () -> Unit) {
        // When consent was already given, end runs at once with no dialog.
        val privacyAgreed = appManager.deviceInfo.isPrivacyAgreed
        if (!privacyAgreed) {
            Logger2.info(TAG, "processPrivacyAgreed")

            PageTracker.showPrivacy(this, false, object : PageTracker.PrivacyDialogCallback() {
                override fun onPositive(dialog: Dialog) {
                    super.onPositive(dialog)
                    // The permission-allow signal is emitted before the flow continues.
                    appManager.signals.emit(APPCONTEXT_SIGNALS.PERMISSION_ALLOW, null, null)
                    end()
                }

                override fun onNegative(dialog: Dialog) {
                    super.onNegative(dialog)
                    // Declining does not continue the flow. Instead, a confirmation dialog is
                    // shown, and its exit button finishes the activity.
                    MaterialDialogBuilder(this@InitActivity)
                        .content(R.string.login_privacy_confirm_dialog_content)
                        .title(R.string.login_privacy_confirm_dialog_title)
                        .positiveText(R.string.dialog_privacy_notice_ok)
                        .negativeText(R.string.dialog_privacy_notice_exit)
                        .callback(object : MaterialDialog.ButtonCallback() {
                            override fun onNegative(dialog: MaterialDialog) {
                                super.onNegative(dialog)
                                finish()
                            }

                            override fun onPositive(dialog: MaterialDialog) {

                            }

                        })
                        .build().show()
                }
            })
        } else {
            end()
        }
    }

    /**
     * 处理 push / appLink 跳转，返回是否已跳转
     */
    private fun goJump(): Boolean {
        // There are two sources: push or app-link intents, which carry a JSON push param, and
        // pushExtras, which carry an action of pushUrl or appUrl. isJump stays false unless a
        // branch sets it.
        var isJump = false

        if (mInitIntentHelper.isFromPush || mInitIntentHelper.isFromAppLink) {
            var pushParam = mInitIntentHelper.pushParam
            // Null becomes empty so that the single isNotEmpty check covers both cases.
            if (pushParam == null) pushParam = ""

            if (pushParam.isNotEmpty()) {
                Logger2.info(
                    TAG,
                    "goJump pushParam: ${pushParam}"
                )
                // The push param must parse as a JSON object, or no jump happens.
                if (JsonUtils2.fromJson(pushParam, JsonObject::class.java) != null) {
                    val pushExtras: PushExtras =
                        PushExtras(mInitIntentHelper.parsePushParam(pushParam))
                    // 优先从intent中构造对象
                    var chatItem: ChatItem? = null
                    // For app links, the chat-id extra is not read. Only push intents build the
                    // chat item from the intent.
                    if (!mInitIntentHelper.isFromAppLink) {
                        val chatId = intent.getStringExtra(KEY_PUSH_CHATITEM_ID)

                        if (chatId != null) {
                            chatItem = ContactInfoItem().apply {
                                uid = chatId
                            }
                        }
                    }

                    // The fallback uses the helper's chat item id, but only when it belongs to a
                    // service account.
                    if (chatItem == null
                        && ServiceAccountChecker.isServiceAccount(mInitIntentHelper.chatItemId)
                    ) {
                        val uid = mInitIntentHelper.chatItemId
                        chatItem = ContactInfoItem().apply {
                            this.uid = uid
                        }
                    }

                    // An item that fails isValidChatItem is passed on as null.
                    val extraChatItem =
                        chatItem.takeIf { ServiceAccountChecker.isValidChatItem(it) }

                    isJump = appManager.scheme.processUrl(
                        this,
                        mInitIntentHelper.pushParam,
                        pushExtras,
                        extraChatItem,
                        mInitIntentHelper.isFromAppLink,
                        true,
                        false
                    )
                }
            }
        } else if (mInitIntentHelper.pushExtras != null) {
            // The target is picked in this order: a non-empty url opens the browser, then a cached
            // service-account contact opens the chat, and otherwise the main tabs open. For
            // example, an empty url with a cached contact launches ChatterActivity with
            // chat_need_back_to_main set to true.
            if ("pushUrl" == mInitIntentHelper.pushExtras!!.action) {
                Logger2.info(
                    TAG,
                    "goJump pushUrl: ${JsonUtils2.toJson(mInitIntentHelper.pushExtras!!)}"
                )
                val chatItem: ContactInfoItem? =
                    appManager.contact.getContactFromCache(mInitIntentHelper.pushExtras!!.serviceAccount)
                val inte: Intent
                if (!TextUtils.isEmpty(mInitIntentHelper.pushExtras!!.url)) {
                    inte =
                        appManager.webview.getBrowserIntent(mInitIntentHelper.pushExtras!!.url)
                    inte.putExtra("need_check_maintab_exist", true)
                } else if (chatItem != null) {
                    inte = Intent(this, ChatterActivity::class.java).apply {
                        putExtra("chat_item", chatItem)
                        putExtra("chat_need_back_to_main", true)
                        putExtra("chat_back_to_greet", false)
                    }
                } else {
                    inte = Intent(this, MainTabsActivity::class.java)
                }
                // CLEAR_TOP is added to whichever target was chosen, and this branch always counts
                // as a jump.
                inte.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(inte)
                isJump = true
            } else if ("appUrl" == mInitIntentHelper.pushExtras!!.action) {
                Logger2.info(TAG, "goJump appUrl: ${mInitIntentHelper.pushExtras!!.action}")
                // The result depends on whether the scheme handler accepted the url.
                isJump =
                    appManager.scheme.processUrl(this, mInitIntentHelper.pushExtras!!.url, false, true)
            }
        }

        // Push unread state is cleared only after a successful jump that carries a non-empty mid.
        if (isJump && !TextUtils.isEmpty(mInitIntentHelper.mid)) {
            appManager.chat.clearChatUnReadFromPush(mInitIntentHelper.mid)
        }

        return isJump
    }

    private fun goMainTab() {
        // Revival parameters from the launch URI, if any, are forwarded as extras to the main
        // tabs.
        val bundle = progressAdRevival()
        Intent(this, MainTabsActivity::class.java).apply {
            bundle?.let {
                putExtras(it)
            }
            startActivity(this)
        }

        // Reported after the main tabs have been started.
        AppLaunchManager.get().onMainTabShown()
    }

    private fun progressAdRevival(): Bundle? {
        val uri = intent?.data
        uri?.let { uriNotNull ->
            if (uriNotNull.toString().contains("kouxin://activity/init")
                && uriNotNull.isHierarchical
            ) {
                var from = uriNotNull.getQueryParameter("from") ?: ""
                // The from value must end in "_revival". Otherwise null is returned and the launch
                // is not treated as a revival.
                if (from.isNotEmpty() && from.endsWith("_revival")) {
                    val buttonName = uriNotNull.getQueryParameter("btn_name") ?: ""
                    val backUrl = uriNotNull.getQueryParameter("back_url") ?: ""
                    val tabPosition = uriNotNull.getQueryParameter("tab_position") ?: ""
                    val bundle = bundleOf(
                        "extra_back_btn_name" to buttonName,
                        "extra_back_url" to backUrl,
                        "key_from" to from,
                        "extra_main_tab_position" to tabPosition
                    )

                    return bundle
                }
            }
        }
        return null
    }

    private fun fromAdRevival(): Boolean {
        // The intent URI is re-parsed on each call. The same check runs again in goMainTab and in
        // startProcess.
        progressAdRevival()?.let {
            // Without a login or an existing main tab, the full flow runs, and startProcess
            // reports the conversion after consent. Otherwise the conversion is reported here
            // directly.
            if (isNeedLogin || !appManager.lifeStatus.isMainTabExist) {
                // 未登录或mainTab界面未启动，走正常流程
                startProcess()
            } else {
                // When a restore takes over, goMainTab and finish are left to its callback, but
                // the conversion is still reported below.
                if (!tryRestoreReverseRecommend()) {
                    // 启动mainTab界面
                    goMainTab()
                    finish()
                }
                // 提交日活
                val from = it.getString("key_from")
                ConvertHelper.reportRevivalConvert(from)
                appManager.monitor.dailyActive.submitAppOpen(OPEN_TYPE.TYPE_DEEPLINK, from)
            }
            // True in both branches, so onCreate neither saves the intent nor starts the flow
            // again.
            return true
        }

        return false
    }

    private fun tryRestoreReverseRecommend(): Boolean {
        // Returns true as soon as a restore page is pending. The outcome then happens
        // asynchronously, and every callback branch ends in finish().
        if (!ReverseRecommendActivity.isRestorePageShowing()) return false

        mainThread {
            // The reverse list opens only when the result is non-null, has contacts and pureShow
            // is not 1. Any other result clears the restore state and opens the main tabs.
            ReverseRecommendActivity.fetchReverseList(REVERSE_TYPE_NEW_USER) { result ->
                if (result != null &&
                    (result.contacts?.isNotEmpty() == true) && result.pureShow != 1) {
                    try {
                        Logger2.info(TAG, "restoreReverseRecommend launch")
                        OneKeyStrangerManager.schedule()
                        ReverseRecommendActivity.launch(
                            this@InitActivity,
                            Gson().toJson(result.contacts)
                        )
                        finish()
                    } catch (e: Throwable) {
                        // 启动失败则不走恢复流程
                        ReverseRecommendActivity.clearRestorePage()
                        Logger2.error(TAG, "restoreReverseRecommend failed", e)
                        goMainTab()
                        finish()
                    }
                } else {
                    // 列表为空则不走恢复流程
                    ReverseRecommendActivity.clearRestorePage()
                    if (result != null && result.pureShow == 1) {
                        // A pureShow value of 1 from the server is stored on the current user and
                        // persisted.
                        appManager.user.current.info.pureShow = 1
                        appManager.user.save()
                    }
                    Logger2.info(TAG, "restoreReverseRecommend empty, goMainTab")
                    goMainTab()
                    finish()
                }
            }
        }

        return true
    }

    private fun startProcess() {
        // A logged-in user who already has the main tabs and arrives from a push or app link goes
        // straight to the jump. Consent, the open screen and the ad are all skipped.
        if (!isNeedLogin
            && appManager.lifeStatus.isMainTabExist
            && (mInitIntentHelper.isFromPush || mInitIntentHelper.isFromAppLink)
        ) {
            // 已登录且mainTab界面已存在时，push/appLink 直接处理跳转
            processJump()
        } else {
            // The nesting sets the order: consent, then conversion reporting, then the open
            // screen, and only then processNext.
            processPrivacyAgreed {
                // 客流广告转化统计
                progressAdRevival()?.let {
                    val from = it.getString("key_from")
                    ConvertHelper.reportRevivalConvert(from)
                    // 提交日活
                    appManager.monitor.dailyActive.submitAppOpen(OPEN_TYPE.TYPE_DEEPLINK, from)
                }

                ConvertHelper.initBDConvert(this)

                processOpenScreen {
                    processNext()
                }
            }
        }
    }

    companion object {
        private val TAG = "InitActivity"

        const val KEY_IS_INTO_SWITCH = "login.switch"
        const val KEY_SELF_LOGOUT = "self_logout"

        const val KEY_FROM_PUSH = "key_from_push"

        const val KEY_PUSH_EXTENSION = "key_push_extension"
        const val KEY_PUSH_MID = "key_push_mid"
        const val KEY_PUSH_PARAMS = "key_push_param"
        const val KEY_PUSH_CHATITEM_ID = "key_push_chatitem_id"

        const val KEY_PUSH_MIME_TYPE = "key_mime_type"
        /**
         * Passed as the list type to fetchReverseList during restore.
         */
        private const val REVERSE_TYPE_NEW_USER = 1
    }
}
