/*
 * Owns the gateway HTTP client and refreshes the server access key. Once permission is granted,
 * the gateway's DNS component starts. refreshSKey runs one caller at a time behind a mutex and
 * skips callers within one second of the last success. Otherwise it fetches a new key, then saves
 * it on the user and emits a token-changed signal. After that it updates sync state, starts
 * messaging and broadcasts the new token locally.
 */
package com.jaltabex.lxy.permission

import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.jaltabex.lxy.api.generate.all.api.webtoken.akExchange.ApiAKTokenGen
import com.jaltabex.lxy.api.im.GetAccessKey
import com.jaltabex.lxy.core.APPCONTEXT_SIGNALS
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.user.ServerKey
import com.jaltabex.lxy.user.USER_SIGNALS
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.CurrentTime
import com.jaltabex.tk.kernel.jvm.emit
import com.jaltabex.tk.kernel.jvm.once

import kotlinx.coroutines.sync.Mutex

import kotlin.math.abs

internal class NetworkManager(override val owner: IAppManager): INetworkManager
{
    // Zero until the first success; the check uses abs, so a clock stepping back less than a
    // second also counts as recent.
    private var successMillis: Long = 0

    override val gateway: IHttpClient = LxyClient()

    override fun onCreate()
    {
        appManager.signals.once(APPCONTEXT_SIGNALS.PERMISSION_ALLOW) { gateway.dns?.start() }
    }

    private val mutex = Mutex()
    override suspend fun refreshSKey()
    {
        //客户端必须保证同一个时间点内，最多只能发起一次“access-key 请求”。
        // Taken outside runCatching: a caller cancelled while waiting holds no lock to release.
        mutex.lock()
        runCatching {
            // Example: a success at 10 000 ms and a queued caller running at 10 800 gives 800 ≤
            // 1000, so that caller returns without a request and still unlocks in onSuccess.
            if(abs(CurrentTime.millis - successMillis) <= 1000L) return@runCatching
            appManager.network.gateway.refreshClientKey()
            val client = appManager.network.gateway
            val api = GetAccessKey()
            val response = ioGet { client.request(api, ApiAKTokenGen.Response::class) }.model
            appManager.user.let {
                it.current.info.serverKey = ServerKey(response.key, response.iv)
                it.save()
                it.signals.emit(USER_SIGNALS.TOKEN_CHANGED)
            }
            appManager.sync.updateLocalExidOnAkGet(response.sync, response.exid)
            // 启动socket服务
            appManager.im.initMessagingService("STASRT_REASON_TOKEN_INVALIDE")
            // 通知消费包更新token
            LocalBroadcastManager.getInstance(appShared.application).sendBroadcast(Intent().apply { action = "com.valnora.mobile.ACTION_NOTIFY_RECIEVE_TOKEN" })
            //1秒的缓冲期内，不可再提交“access-key 请求”。
            successMillis = CurrentTime.millis
        }.onSuccess {
            mutex.unlock()
        }.onFailure {
            // Unlock before rethrowing so queued callers proceed; the original exception,
            // cancellation included, reaches the caller.
            mutex.unlock()
            throw it
        }
    }
}
