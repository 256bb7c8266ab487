/*
 * Bridges the app to the native messaging layer: onCreate registers the IM module and loads native
 * libraries, and secret keys are read from the native side on every access. When no key exists for
 * a logged-in user, refreshServerKey runs one background server-key refresh at a time.
 * initMessagingService starts MessagingService with a reset flag and a reason.
 */
package com.jaltabex.lxy.im

import android.content.Intent
import android.util.Pair
import com.jaltabex.jni.Message
import com.jaltabex.jni.NativeLoader
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.user.ServerKey
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.ioThread
import unnamed.DefaultPacketListener
import unnamed.ImModule
import unnamed.MessageCallback
import unnamed.ModuleRegistry

class ImManager(override val owner: IAppManager) : IImManager {
    override fun createPacketListener(): MessageCallback {
        return DefaultPacketListener()
    }

    override val secretKeys: Pair<ByteArray, ByteArray>?
        get() = Message.getSecretKeys()

    override fun initMessagingService(reason: String?) {
        this.initMessagingService(needResetSk = false, reason = reason)
    }

    override fun onCreate() {
        ModuleRegistry.register(ImModule())
        NativeLoader.initNativeLibs(appShared.application)
    }

    /**
     * Skips when keys already exist or no user is logged in; on the IO thread, the flag
     * check-and-set under this lock lets only one refresh run, and later callers return at once.
     */
    override fun refreshServerKey() {
        if (Message.getSecretKeys() == null && appManager.user.logined) {
            ioThread {
                synchronized(this@ImManager) {
                    if (sTokenRequest) return@ioThread
                    sTokenRequest = true
                }
                // runCatching swallows any failure, so the flag below is always cleared and a
                // later call can retry.
                runCatching {
                    appManager.network.refreshSKey()
                }
                sTokenRequest = false
            }
        }
    }

    override fun setSecretKeys(key: String?, iv: String?) {
        val user = Global.appManager.user
        if (user.logined) {
            user.current.info.serverKey = ServerKey(key, iv)
            user.save()
        }
    }

    @Volatile
    private var sTokenRequest = false

    /**
     * Any exception while building the intent or starting the service is printed and dropped, so
     * callers never see it.
     */
    override fun initMessagingService(needResetSk: Boolean, reason: String?) {
        try {
            val intent = Intent(appShared.application, MessagingService::class.java)
            intent.putExtra("extra_reset_sk", needResetSk)
            intent.putExtra("extra_reason", reason)
            appShared.application.startService(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
