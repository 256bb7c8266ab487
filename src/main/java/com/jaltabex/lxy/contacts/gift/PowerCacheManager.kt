/*
 * Holds the user's power balance in memory, tagged with the account uid that owned it. After an
 * account switch getCachedPower returns 0 and needFetch returns true until updatePower stores a
 * value for the new account. fetchPower queries the gateway, stores the result, calls the optional
 * callback, and yields null on any failure.
 */
package com.jaltabex.lxy.contacts.gift

import com.jaltabex.lxy.permission.request
import androidx.annotation.WorkerThread

import com.jaltabex.lxy.api.generate.all.api.kxai.aiGifts.ApiUserPowerQuery
import com.jaltabex.lxy.api.gift.apiUserPowerQuery
import com.jaltabex.lxy.core.appManager
import com.jaltabex.tk.kernel.core.GLOBAL_IO_SCOPE

import kotlinx.coroutines.launch

object PowerCacheManager {
    private var sPowerCache: Pair<String, Int>? = null

    /**
     * 刷新实力值
     * @return 最新的实力值，null代表未刷新成功
     */
    @WorkerThread
    suspend fun fetchPower(onSuccess: ((Int) -> Unit)? = null): Int? =
        runCatching {
            val data = appManager.network.gateway.request<ApiUserPowerQuery.Response.Data>(apiUserPowerQuery())
                .model
            updatePower(data.ownPower)
            onSuccess?.invoke(data.ownPower)
            // runCatching is inline, so this return leaves fetchPower directly. getOrNull is
            // reached only when something threw.
            return data.ownPower
        }.getOrNull()

    /**
     * 异步刷新实力值
     */
    fun fetchPowerAsync(onSuccess: (Int) -> Unit) {
        // The callback runs on the IO scope, not the main thread. It is never called when the
        // fetch fails.
        GLOBAL_IO_SCOPE.launch {
            fetchPower(onSuccess)
        }
    }

    /**
     * 从缓存里获取实力值
     */
    fun getCachedPower(): Int {
        val id = appManager.account.accountUid
        sPowerCache?.run {
            if (this.first == id) return this.second
        }
        return 0
    }

    /**
     * 缓存里没有当前账号的实力值时需要刷新
     */
    internal fun needFetch(): Boolean {
        val id = appManager.account.accountUid
        sPowerCache?.let { first ->
            if (first.first == id) {
                return false
            }
        }
        return true
    }

    /**
     * 更新实力值
     */
    fun updatePower(power: Int) {
        sPowerCache = Pair(appManager.account.accountUid, power)
    }
}
