/*
 * Resolves a scanned link code by URL-decoding it and having the gateway parse it, with the
 * device's Android ID, off the main thread. A result naming another uid is broadcast as an
 * AddInviterCheckShowEvent, one naming the current user only raises a toast, and any thrown error
 * reports false and shows the raw scanned text instead.
 */
package com.jaltabex.lxy.mediakit.qrcode.action

import android.widget.Toast

import com.jaltabex.lxy.api.box.apiFissionParseCommand
import com.jaltabex.lxy.api.generate.all.api.redEnvelope.fission.ApiFissionParseCommand
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.AddInviterCheckShowEvent
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.uikit.activity.FrameworkBaseActivity
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.core.mainThread

import java.net.URLDecoder

import unnamed.CustomToast

/**
 * originStr holds the whole scanned string for the failure display, while process receives only
 * the extracted code.
 */
class LinkCodeProcess(context: FrameworkBaseActivity, callback: IProcess.RequestCallback, private val originStr: String) :
    IProcess(context, callback) {

    private fun parseFissionCommandCode(command: String) {
        mainThread {
            runCatching {
                // A malformed escape makes decode throw; the request then goes out with an empty
                // code instead.
                val linkCode = runCatching { URLDecoder.decode(command, "utf-8") }.getOrElse { "" }
                val gateway = appManager.network.gateway
                // ioGet runs the request away from the main thread; its model becomes the success
                // value and any thrown error goes to onFailure.
                return@runCatching ioGet {
                    gateway.request(
                        apiFissionParseCommand().apply {
                            model.commandCode = linkCode
                            model.androidId = appManager.deviceInfo.androidId
                        }, ApiFissionParseCommand.Response.Data::class
                    )
                }.model
            }.onSuccess {
                if (appManager.user.uid != it.parseUid) {
                    // The event carries the undecoded command, not linkCode.
                    EventBusHelper.getInstance().post(
                        AddInviterCheckShowEvent(
                            it.parseUid,
                            it.icon,
                            it.nickname,
                            command,
                            it.subType,
                            it.uiType,
                            it.actionUrl,
                            it.buttonText,
                            it.desc,
                        )
                    )
                } else {
                    CustomToast.makeBottomCharSequence(appShared.application, "你们已成为好友", Toast.LENGTH_SHORT)
                        .show()
                }
                callback.onFinish(true)
            }.onFailure {
                callback.onFinish(false)
                DefaultQRProcess.displayScannedResult(context, originStr)
            }
        }
    }

    override fun process(data: String) {
        parseFissionCommandCode(data)
    }
}
