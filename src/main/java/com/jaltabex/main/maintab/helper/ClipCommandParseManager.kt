package com.jaltabex.main.maintab.helper

import android.net.Uri
import com.jaltabex.lxy.api.box.apiBusinessParseCommand
import com.jaltabex.lxy.api.box.apiFissionParseCommand
import com.jaltabex.lxy.api.contact.apiFriendParseCommandCode
import com.jaltabex.lxy.api.generate.all.api.contact.invite.ApiFriendParseCommandCode
import com.jaltabex.lxy.api.generate.all.api.redEnvelope.fission.ApiBusinessParseCommand
import com.jaltabex.lxy.api.generate.all.api.redEnvelope.fission.ApiFissionParseCommand
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.AddInviterCheckShowEvent
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.eventbus.LinkCommandEvent
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.stroll.detail.PostDetailActivity
import com.jaltabex.lxy.stroll.video.immersive.StrollVideoImmersiveActivity
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.backgroundThread
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.core.ioThread
import com.jaltabex.tk.kernel.core.mainThread
import com.jaltabex.tk.kernel.jvm.Logger
import java.net.HttpURLConnection
import java.net.URL
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.ClipboardUtils
import unnamed.ProcessUtils
import unnamed.IntentUtils

object ClipCommandParseManager {
    internal val TAG: String = "ClipCommandParseManager"

    private const val STROLL_VIDEO_POST_TYPE = 2
    /**
     * The match runs up to the first whitespace, so text around the link is dropped.
     */
    private const val STROLL_LINK_REGEX = "https?://(?:link-[0-9]\\.example|short\\.linkapp\\.example|short\\.link-qa\\.example/s/)\\S*"
    private const val HTTP_TEMP_REDIRECT_CODE = 307
    private const val HTTP_PERMANENT_REDIRECT_CODE = 308
    private const val STROLL_LINK_TIMEOUT_MS = 10_000

    internal var enable = false
    internal var lastParserUrl : String? = null
    private var debounceJob: Job? = null

    /**
     * Arms a single clipboard check. checkClip does nothing until this has been called.
     */
    fun appMoveToFont() {
        enable = true
    }

    fun checkClip() {
        if (!enable) {
            return
        }
        debounceJob?.let { currentJob ->
            if (currentJob.isActive) {
                currentJob.cancel()
            }
        }
        // Debounce: only the last call within one second reads the clipboard
        debounceJob = CoroutineScope(Dispatchers.Main).launch {
            // Each new checkClip call cancels the pending job, so the one-second wait starts
            // again.
            delay(1000)
            Logger.debug(TAG, "getClipContent")
            val paste = ClipboardUtils.getClipContent()

            // Skips text that the app itself last copied, which is stored under a per-uid key.
            if (paste != null && paste != SPUtil.getString(
                    SPUtil.SCENE.UTILS,
                    IntentUtils.appendUid("key_lastest_copy_to_clip_board")
                )
            ) {
                // Only the first matching format is handled, in this order: inviter, fission,
                // link, then stroll link.
                if (!filterInviter(paste)) {
                    if (!filterFission(paste)) {
                        if (!filterLink(paste)) {
                            filterStrollLink(paste)
                        }
                    }
                }
                // Disarms after any new clipboard text, even if no format matched. Text equal to
                // the app's own last copy, or a null read, leaves checking armed.
                enable = false
            }
        }
    }

    // Inviter command: $¥code$¥
    private fun filterInviter(clipText: String): Boolean {
        // The lazy group takes the shortest code between the first pair of markers. An empty code
        // between two markers still counts as a match and is sent.
        val pattern = Pattern.compile("""\$¥(.*?)\$¥""")
        val matcher = pattern.matcher(clipText)
        if (matcher.find()) {
            matcher.group(1)?.let {
                Logger.debug(TAG, it)
                parseInviterCommandCode(it)
                // Cleared right away, before the asynchronous request finishes, so a failed
                // request cannot be retried from the clipboard.
                ClipboardUtils.clearClipContent()
            }
            return true
        }
        return false
    }

    // Fission command: ¥$code¥$
    private fun filterFission(clipText: String): Boolean {
        val pattern = Pattern.compile("""¥\$(.*?)¥\$""")
        val matcher = pattern.matcher(clipText)
        if (matcher.find()) {
            matcher.group(1)?.let {
                Logger.debug(TAG, it)
                parseFissionCommandCode(it)
                ClipboardUtils.clearClipContent()
            }
            return true
        }
        return false
    }

    // Link command: ¥¥code$$
    private fun filterLink(clipText: String): Boolean {
        val pattern = Pattern.compile("""¥¥(.*?)\$\$""")
        val matcher = pattern.matcher(clipText)
        if (matcher.find()) {
            matcher.group(1)?.let {
                Logger.debug(TAG, it)
                parseLinkCommandCode(it)
                ClipboardUtils.clearClipContent()
            }
            return true
        }
        return false
    }

    internal fun filterStrollLink(clipText: String): Boolean {
        // Identical clipboard text is ignored until a launch succeeds and resets this field. After
        // a failed expansion, an empty reqId or an exception, the same text is never parsed again.
        if (lastParserUrl == clipText) return false
        val pattern = Pattern.compile(STROLL_LINK_REGEX)
        val matcher = pattern.matcher(clipText)
        if (matcher.find()) {
            val url = matcher.group()
            Logger.debug(TAG, url)
            parseStrollLinkCode(url)
            // Stores the whole clipboard text, not the extracted url, because the check above
            // compares against the whole text.
            lastParserUrl = clipText
            return true
        }
        return false
    }

    private fun parseInviterCommandCode(command: String) {
        ioThread {
            try {
                val gateway = appManager.network.gateway
                val api = apiFriendParseCommandCode()
                api.model.commandCode = command
                val response = ioGet { gateway.request(api, ApiFriendParseCommandCode.Response.Data::class) }
                // No prompt is shown when the code belongs to the current user.
                if(appManager.user.uid != response.model.parseUid) {
                    EventBusHelper.getInstance().post(AddInviterCheckShowEvent(response.model.parseUid, response.model.icon, response.model.nickname, command))
                }
            } catch (e: Exception) {
                e.toString()
            }
        }
    }

    private fun parseFissionCommandCode(command: String) {
        ioThread {
            try {
                val gateway = appManager.network.gateway
                val api = apiFissionParseCommand()
                api.model.commandCode = command
                api.model.androidId = appManager.deviceInfo.androidId
                val response = ioGet { gateway.request(api, ApiFissionParseCommand.Response.Data::class) }
                if(appManager.user.uid != response.model.parseUid) {
                    EventBusHelper.getInstance().post(
                        AddInviterCheckShowEvent(
                            response.model.parseUid,
                            response.model.icon,
                            response.model.nickname,
                            command,
                            response.model.subType,
                            response.model.uiType,
                            response.model.actionUrl,
                            response.model.buttonText,
                            response.model.desc
                        )
                    )
                }
            } catch (e: Exception) {
                e.toString()
            }
        }
    }

    private fun parseLinkCommandCode(command: String) {
        ioThread {
            try {
                val gateway = appManager.network.gateway
                val api = apiBusinessParseCommand()
                api.model.commandCode = command
                val response = ioGet { gateway.request(api, ApiBusinessParseCommand.Response.Data::class) }

                EventBusHelper.getInstance().post(LinkCommandEvent(response.model.actionUrl, response.model.bizAction))
            } catch (e: Exception) {
                e.toString()
            }
        }
    }

    private fun parseStrollLinkCode(url: String) {
        // Runs off the main thread because expanding the link is a blocking HTTP call. Activities
        // are started on the main thread.
        backgroundThread {
            try {
                val longUrl = expandStrollLink(url)
                Logger.debug(TAG, "parseStrollLinkCode longUrl=$longUrl")
                val reqId = extractReqId(longUrl)
                if (reqId.isEmpty()) {
                    Logger.warn(TAG, "parseStrollLinkCode reqId is empty")
                } else {
                    val postType = extractPostType(longUrl)
                    mainThread {
                        // Falls back to the application context when there is no current activity.
                        val activity = appShared.currentActivity.get() ?: appShared.application
                        when (postType) {
                            // A null or unrecognised type opens the regular post detail screen.
                            STROLL_VIDEO_POST_TYPE -> {
                                StrollVideoImmersiveActivity.start(
                                    activity,
                                    reqId,
                                    "share_command"
                                )
                            }
                            else -> {
                                PostDetailActivity.start(
                                    activity,
                                    reqId,
                                    true,
                                    "share_command"
                                )
                            }
                        }
                        // The clipboard is cleared and the guard reset only after a post screen is
                        // started. On any failure, both stay as they are.
                        ClipboardUtils.clearClipContent()
                        lastParserUrl = null
                    }
                }
            } catch (th: Throwable) {
                Logger.error(TAG, th)
            }
        }
    }

    // Resolves one redirect hop of a short link without following it automatically
    private fun expandStrollLink(url: String): String {
        // Follows only one hop. A chain of several short links yields the second URL, not the
        // final one.
        val connection = ProcessUtils.createConnection(URL(url)).apply {
            instanceFollowRedirects = false
            connectTimeout = STROLL_LINK_TIMEOUT_MS
            readTimeout = STROLL_LINK_TIMEOUT_MS
            requestMethod = "GET"
        }
        try {
            if (isRedirectCode(connection.responseCode)) {
                val location = connection.getHeaderField("Location").orEmpty()
                return if (location.isEmpty()) url else URL(URL(url), location).toString()
            }
            // Without a redirect, the url is returned unchanged.
            return connection.url?.toString().orEmpty().ifEmpty { url }
        } finally {
            connection.disconnect()
        }
    }

    private fun isRedirectCode(code: Int): Boolean {
        // Covers 301, 302, 303, 307 and 308. HttpURLConnection has no constants for the last two.
        return code == HttpURLConnection.HTTP_MOVED_PERM ||
                code == HttpURLConnection.HTTP_MOVED_TEMP ||
                code == HttpURLConnection.HTTP_SEE_OTHER ||
                code == HTTP_TEMP_REDIRECT_CODE ||
                code == HTTP_PERMANENT_REDIRECT_CODE
    }

    internal fun extractReqId(url: String): String {
        // Requires reqId to be the first parameter after sharePost, even though the value itself
        // may be read from the fragment.
        if (!url.contains("sharePost?reqId=")) {
            return ""
        }
        return extractSharePostParameter(url, "reqId")
    }

    internal fun extractPostType(url: String): Int? {
        val type = extractSharePostParameter(url, "type")
        // A missing or non-numeric type gives null.
        return if (type.isEmpty()) null else type.toIntOrNull()
    }

    // Looks up the parameter in the query, then in the fragment (as URI and as bare query string)
    private fun extractSharePostParameter(url: String, key: String): String {
        val uri = Uri.parse(url)
        val directValue = uri.getQueryParameter(key).orEmpty()
        if (directValue.isNotEmpty()) {
            return directValue
        }

        val fragment = uri.fragment.orEmpty()
        if (fragment.isEmpty()) {
            return ""
        }

        // Handles fragment routes such as "#/sharePost?reqId=42&type=2", which yields "42".
        val fragmentValue = Uri.parse(fragment).getQueryParameter(key).orEmpty()
        if (fragmentValue.isNotEmpty()) {
            return fragmentValue
        }

        val query = fragment.substringAfter('?', "")
        if (query.isEmpty()) {
            return ""
        }
        // Reparses only the text after the first '?' under a fixed hierarchical prefix, so query
        // parameters can be read from it.
        return Uri.parse("scheme://sharePost?$query").getQueryParameter(key).orEmpty()
    }
}
