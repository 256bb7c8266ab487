/*
 * Holds a pending inviter and command code for the bbg web app and uses them once to open it.
 * saveInviter and saveCommandCode fill that state. checkOpenInviter reads it and either opens the
 * landing page directly or shows BBGInviterDialog. The dialog's confirm calls binding(), which
 * sends the code to the gateway on an io thread and then calls open(). open() builds a URL
 * extension from the inviter, launches LyWebActivity and then clears both fields.
 */
package com.jaltabex.lxy.webplugin.bbg

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast
import com.jaltabex.lxy.api.bbg.apiBbgBinding
import com.jaltabex.lxy.api.generate.all.api.bbg.code.ApiBindCommandCode
import com.jaltabex.lxy.bbg.BBGSource
import com.jaltabex.lxy.bbg.IBBGManager
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.sync.config.IDynamicConfig
import com.jaltabex.lxy.webview.LyWebActivity
import com.jaltabex.lxy.webplugin.bbg.bean.BBGInviter
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.core.ioThread
import unnamed.IntentUtils
import unnamed.JsonUtils2
import unnamed.ToastUtils

class BBGManager(override val owner: IAppManager) : IBBGManager {

    companion object {
        private const val APPID_BBG = "bbg"
        private const val USE_WEBAPP = true
    }

    var inviter: BBGInviter? = null
    var commandCode: String? = null
    /**
     * Kept so checkOpenInviter does not stack a second dialog while one is showing.
     */
    var dialog: BBGInviterDialog? = null

    /**
     * Leaves the dialog field untouched.
     */
    private fun clear() {
        this.inviter = null
        this.commandCode = null
    }

    override fun onCreate() {

    }

    override fun binding() {
        ioThread {
            try {
                // With no saved code nothing is requested and nothing opens.
                val commandCode = commandCode ?: return@ioThread
                val resp = ioGet {
                    getAppManager().network.gateway.request(apiBbgBinding().apply {
                        this.model.commandCode = commandCode
                    }, ApiBindCommandCode.Response.Data::class)
                }

                val data = resp.model
                // open() is reached both after a completed request and after any exception, so the
                // page opens either way.
                open("", BBGSource.COMMAND_CODE)
            } catch (ex: Exception) {
                ex.toString()
                open("", BBGSource.COMMAND_CODE)
            }
        }
    }

    override fun open(placeId: String?, source: BBGSource) {
        val tab = getAppManager().lifeStatus.isMainTabExist
        var channelId = inviter?.channelId
        // Without an inviter uid the current user's uid is sent as fuid.
        var bbgUid = inviter?.parseUid ?: getAppManager().user.uid
        if (USE_WEBAPP) {
            val url = getAppManager().webApp.getInstalledAppEntrypoint("bbg")
            // When the web app has no installed entrypoint, this triggers an update, shows a toast
            // and returns before clear(), so the inviter survives for a later attempt.
            if (url.isNullOrEmpty()) {
                getAppManager().webApp.autoUpdate()
                ToastUtils.makeText(getAppShared().application, "加载中，请稍等～", Toast.LENGTH_SHORT).show()
                return
            }

            // Example: uid "42", no channelId and an empty placeId give "#/?&fuid=42&source="
            // followed by source.value.
            var fixUrl = "#/?"
            if (!TextUtils.isEmpty(bbgUid)) fixUrl += "&fuid=" + bbgUid
            if (!TextUtils.isEmpty(channelId)) fixUrl += "&channelId=$channelId"
            if (!TextUtils.isEmpty(placeId)) fixUrl += "&placeId=$placeId"
            fixUrl += "&source=${source.value}"
            val intent = Intent(getAppShared().application, LyWebActivity::class.java).apply {
                putExtra("web_url", url)
                putExtra("app_id", APPID_BBG)
                putExtra("extra_hide_menu", true)
                putExtra("extra_url_extension", fixUrl)
                // Added only when no main tab exists, so the page knows to return there.
                if (!tab) putExtra("need_back_to_maintab", true)
                IntentUtils.prepareIntent(this)
            }
            getAppShared().application.startActivity(intent)
        }
        clear()
    }

    override fun checkOpenInviter(context: Context) {
        // Skips when the feature is off or a dialog is already showing.
        if (!enable || (this.dialog != null && this.dialog?.isShowing == true)) return
        // No inviter, or an inviter whose uid is the current user's, shows nothing.
        if (inviter == null || inviter?.parseUid == getAppManager().user.uid) return
        // Without a command code there is nothing to bind, so the landing page opens directly.
        if (TextUtils.isEmpty(commandCode)) {
            open("", BBGSource.LAND_PAGE)
            return
        }
        // inviter was checked non-null just above.
        dialog = BBGInviterDialog(context, inviter!!)
        dialog?.show()
    }

    /**
     * On a parse failure the previous inviter stays; unlike the other overload, commandCode is
     * kept.
     */
    override fun saveInviter(jsonStr: String) {
        try {
            inviter = JsonUtils2.fromJson(jsonStr, BBGInviter::class.java)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun saveInviter(fuid: String?, channelId: String) {
        this.inviter = BBGInviter().apply {
            parseUid = fuid
            this.channelId = channelId
        }
        // Resets the code so checkOpenInviter opens the landing page directly instead of the
        // dialog.
        commandCode = null
    }

    override fun saveCommandCode(commandCode: String) {
        this.commandCode = commandCode
    }

    /**
     * False whenever the bbg config is missing or its isEnable is not true.
     */
    override val enable: Boolean
        get() = getAppManager().sync.config.dynamicConfig.getDynamicConfig(IDynamicConfig.Type.BBG_CONFIG)?.isEnable == true

}
