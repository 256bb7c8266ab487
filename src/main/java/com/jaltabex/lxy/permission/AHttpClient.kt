/*
 * Builds and caches the client key from the app's encrypt component, and gives all clients shared
 * request helpers: a counter, transaction handlers, a user-agent string, and request id and token
 * generators. The clientKey getter and refreshClientKey lock the same instance monitor, so a read
 * never sees a half-finished refresh. The key is built on first read and rebuilt only when
 * refreshClientKey is called again.
 */
package com.jaltabex.lxy.permission

import android.os.Build
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.user.Uid
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.getResources
import com.jaltabex.tk.kernel.jvm.APP_CONFIG
import com.jaltabex.tk.kernel.jvm.IsReleaseMode
import com.jaltabex.tk.kernel.jvm.toHexString
import java.util.Locale
import java.util.ServiceLoader
import java.util.concurrent.atomic.AtomicLong
import org.json.JSONObject
import unnamed.ConversationIdFactory

abstract class AHttpClient : IHttpClient {

    private var _clientKey: ClientKey? = null

    override val clientKey: ClientKey
        @Synchronized get() {
            if (_clientKey == null) {
                refreshClientKey()
            }
            // Safe to force-unwrap: refreshClientKey always assigns _clientKey unless it throws.
            return _clientKey!!
        }

    @Synchronized
    override fun refreshClientKey() {
        // A new key must be created first, because the encrypted key, version and cKey read below
        // come from it.
        Global.appManager.encrypt.createCKey()
        val lxData = JSONObject().also {
            Global.appManager.encrypt.setLxData(it)
        }
        // If the encrypted key is null, the stored key string is empty rather than failing.
        val rawkey = Global.appManager.encrypt.getEncryptedCKey(IsReleaseMode())
        _clientKey = ClientKey(rawkey?.toHexString() ?: "",
            Global.appManager.encrypt.ckVersion,
            Global.appManager.encrypt.cKey,
            lxData.optString("td"),
            lxData.optString("ta"))
    }

    companion object {

        val COUNTER = AtomicLong(0)

        // Transaction handlers registered through ServiceLoader
        val TRANSACTIONS: List<ITransaction> by lazy {
            ServiceLoader.load(ITransaction::class.java).toList()
        }

        /**
         * Ten slash-separated fields, computed once, e.g.
         * "Brand/Model/Android/13/120/1.2/en_US/2.75x/channel/Maker". A whole density of 2.0
         * prints as "2x".
         */
        val USER_AGENT: String by lazy {
            var agent = ReformatInfo(Build.BRAND) + "/"
            agent += ReformatInfo(Build.MODEL) + "/"
            agent += "Android/"
            agent += ReformatInfo(Build.VERSION.RELEASE) + "/"
            agent += "${APP_CONFIG.VERCODE}/"
            agent += APP_CONFIG.VERSION + "/"
            agent += Locale.getDefault().toString() + "/"
            val density =
                getResources(appShared).displayMetrics.density.let { if (it - it.toInt() > 0) it else it.toInt() }
            agent += "${density}x/"
            agent += appManager.deviceInfo.channelId + "/"
            agent += ReformatInfo(appManager.deviceInfo.deviceManufacturer)
            agent
        }

        fun GenerateRequestId(): String {
            return ConversationIdFactory.genMessageId()
        }

        fun GenerateRequestToken(): String {
            return Global.appManager.encrypt.generateMessageToken()
        }

        fun GenerateRequestToken(uid: Uid): String {
            return Global.appManager.encrypt.generateMessageToken(uid.raw)
        }

        /**
         * Replaces every "/" so a value cannot add fields: "A/B" becomes "A_B", and null becomes
         * "unknown".
         */
        private fun ReformatInfo(info: String?): String = info?.replace("/", "_") ?: "unknown"
    }
}
