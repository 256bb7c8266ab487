/*
 * Handles the H5 bridge actions "share" and "shareLink" with native sharing. initialize stores the
 * host activity and must run before exec for any share to reach the UI. "share" maps a type code
 * to QQ, WeChat, Weibo or the system chooser and keeps its callback in h5Callback for the helpers.
 * "shareLink" merges alternate JSON keys into WebShareLinkData and shows a bottom sheet on the
 * main thread.
 */
package com.jaltabex.lxy.webplugin.general

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import com.jaltabex.lxy.utils.ShareUtils
import com.jaltabex.lxy.webplugin.WebShareLinkData
import com.jaltabex.lxy.webplugin.general.view.WebShareLinkBottomSheet
import java.io.File
import org.json.JSONObject
import unnamed.JsonResultHolder
import unnamed.PluginContext

class SharePlugin: SubPlugin() {

    /**
     * While this is null, the share-action branches skip their work and processShareLink reports
     * an error-args result.
     */
    private var activity: Activity? = null
    /**
     * Set on each processShareAction call and read by shareSystemAction and shareToWeibo, which
     * report through it rather than through a parameter.
     */
    private var h5Callback: JsonResultHolder? = null

    /**
     * Returns the first value that is neither null nor blank, or else an empty string; for example
     * ("", "  ", "a") gives "a".
     */
    private fun firstNotBlank(vararg values: String?): String {
        values.forEach { value ->
            if (!value.isNullOrBlank()) {
                return value
            }
        }
        return ""
    }

    private fun processShareAction(args: JSONObject?, callbackContext: JsonResultHolder?) {
        // A missing args or callback ends the call without sending any result to the page.
        if (args == null) return
        if (callbackContext == null) return
        h5Callback = callbackContext
        runCatching {
            val imageFilePath = args.optString("imageFilePath")
            val text = args.optString("text")
            val type = args.optString("type")

            // "1" is QQ, "0" WeChat, "2" Weibo and "3" the system chooser; any other code gets an
            // invalid-action result, including the empty string that optString returns for a
            // missing key.
            when (type) {
                "1" -> activity?.let {
                    ShareUtils.shareToQQFriend(it, text)
                    callbackContext.notifyResult(makeDefaultSucMsg())
                }
                "0" -> activity?.let {
                    ShareUtils.shareToWechatFriend(it, text)
                    callbackContext.notifyResult(makeDefaultSucMsg())
                }
                "2" -> shareToWeibo(text)
                "3" -> shareSystemAction(imageFilePath, text)
                else -> callbackContext.notifyResult(makeInvalidActionMsg())
            }
        }.onFailure { error ->
            error.printStackTrace()
            // Any exception in the block is reported as an error-args result whose msg is the
            // exception's simple class name.
            callbackContext.notifyResult(makeErrorArgsMsg().apply {
                put("msg", error::class.java.simpleName)
            })
        }
    }

    private fun processShareLink(args: JSONObject?, callbackContext: JsonResultHolder?) {
        if (args == null) return
        if (callbackContext == null) return

        // A payload with only "url" still fills link, and the description falls back from desc to
        // content and then to subTitle.
        val data = WebShareLinkData(
            firstNotBlank(args.optString("iconUrl"), args.optString("icon")),
            args.optString("title"),
            firstNotBlank(
                args.optString("desc"),
                args.optString("content"),
                args.optString("subTitle"),
            ),
            firstNotBlank(args.optString("link"), args.optString("url")),
        )
        if (data.link.isBlank()) {
            callbackContext.notifyResult(makeErrorArgsMsg())
            return
        }

        val targetActivity = activity ?: run {
            callbackContext.notifyResult(makeErrorArgsMsg())
            return
        }

        // The sheet is created on the main thread, and the finishing check runs there because the
        // activity can close before the posted block runs.
        runOnMainThread {
            if (targetActivity.isFinishing || targetActivity.isDestroyed) {
                callbackContext.notifyResult(makeErrorArgsMsg())
                return@runOnMainThread
            }

            runCatching {
                WebShareLinkBottomSheet(targetActivity, data).show()
                callbackContext.notifyResult(makeDefaultSucMsg())
            }.onFailure { error ->
                error.printStackTrace()
                callbackContext.notifyResult(makeErrorArgsMsg().apply {
                    put("msg", error::class.java.simpleName)
                })
            }
        }
    }

    /**
     * Runs the action inline on the main thread and otherwise posts it to the activity, so with a
     * null activity the action is dropped.
     */
    private fun runOnMainThread(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            activity?.runOnUiThread {
                action()
            }
        }
    }

    private fun shareSystemAction(filePath: String?, text: String?) {
        if (filePath.isNullOrBlank()) {
            h5Callback?.notifyResult(makeErrorArgsMsg())
            return
        }
        activity?.let {
            // The authority is the package name plus a fixed suffix and must match a FileProvider
            // in the manifest; otherwise getUriForFile throws and the caller's runCatching reports
            // it.
            val uri = FileProvider.getUriForFile(it, it.applicationContext.packageName + ".webplatform.file.provider", File(filePath))
            val shareIntent = ShareCompat.IntentBuilder(it).apply {
                setType("image/*")
                setStream(uri)
                setText(text)
            }.createChooserIntent()
            it.startActivity(shareIntent)
            h5Callback?.notifyResult(makeDefaultSucMsg())
        }
    }

    private fun shareToWeibo(text: String?) {
        activity?.let {
            val intent = Intent()

            // The text is percent-encoded so it stays a single query parameter.
            intent.data = Uri.parse("sinaweibo://sendweibo?luicode=10000360&lfid=OP_WEIBO_APP_KEY&content=${Uri.encode(text)}&launchid=10000360-OP_WEIBO_APP_KEY")

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            it.startActivity(intent)
            h5Callback?.notifyResult(makeDefaultSucMsg())
        }
    }

    override fun exec(action: String?, args: JSONObject?, callbackContext: JsonResultHolder?) {
        when (action) {
            "share" -> processShareAction(args, callbackContext)
            "shareLink" -> processShareLink(args, callbackContext)
            else -> super.exec(action, args, callbackContext)
        }
    }

    override fun initSupportAction() {
        super.initSupportAction()
        supportActions.add("share")
        supportActions.add("shareLink")
    }

    override fun initialize(pluginContext: PluginContext?) {
        super.initialize(pluginContext)
        activity = pluginContext?.activity
    }
}
