package unnamed

import com.jaltabex.lxy.api.generate.all.api.websync.syncData.ApiDataSync
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.tk.kernel.core.ioThread
import org.json.JSONObject
import kotlinx.coroutines.delay
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs data sync with the server (POST /sync with the stored sync keys) on the IO thread and hands
 * each answer to SyncMessageHelper. A continuous sync asks again while the server says there is
 * more. One sync runs at a time; a request made meanwhile runs once the current one ends. sync
 * (force) lets a request bypass the minimum interval between syncs; a request made within that
 * interval runs once it has passed.
 */
class SyncOperationScheduler private constructor() {

    companion object {
        private const val MIN_INTERVAL_MS = 3000L
        private const val MAX_ROUNDS = 20

        private val INSTANCE by lazy { SyncOperationScheduler() }

        @JvmStatic
        fun getInstance(): SyncOperationScheduler = INSTANCE

        @JvmStatic
        fun syncContinuousOnMainProcess(isContinuous: Boolean, sync: Boolean, vararg keys: String): Boolean =
            INSTANCE.startWithMessageVersion(isContinuous, sync, 0L, *keys)

        @JvmStatic
        fun syncKeysOnMainProcess(sync: Boolean, vararg keys: String): Boolean =
            INSTANCE.startWithMessageVersion(true, sync, 0L, *keys)

        @JvmStatic
        fun syncOnMainProcess(sync: Boolean): Boolean =
            INSTANCE.startWithMessageVersion(true, sync, 0L)
    }

    private val running = AtomicBoolean(false)
    @Volatile
    private var pending: Request? = null
    @Volatile
    private var lastFinish = 0L
    @Volatile
    private var deferred: Request? = null

    private class Request(val isContinuous: Boolean, val force: Boolean, val msgVersion: Long, val keys: Array<out String>)

    fun start(sync: Boolean, vararg keys: String) {
        startWithMessageVersion(true, sync, 0L, *keys)
    }

    fun startWithContinuity(isContinuous: Boolean, sync: Boolean, vararg keys: String) {
        startWithMessageVersion(isContinuous, sync, 0L, *keys)
    }

    /**
     * @return false when nothing was started yet (not logged in, deferred, or queued behind a
     * running sync)
     */
    fun startWithMessageVersion(isContinuous: Boolean, sync: Boolean, msgVersion: Long, vararg keys: String): Boolean {
        if (!Global.appManager.user.logined) return false
        val request = Request(isContinuous, sync, msgVersion, keys)
        val wait = MIN_INTERVAL_MS - (System.currentTimeMillis() - lastFinish)
        if (!sync && wait > 0) {
            // The latest request made within the interval runs as it ends.
            if (deferred == null) {
                ioThread {
                    delay(wait)
                    deferred?.let { deferred = null; startWithMessageVersion(it.isContinuous, true, it.msgVersion, *it.keys) }
                }
            }
            deferred = request
            return false
        }
        synchronized(this) {
            if (!running.compareAndSet(false, true)) {
                pending = request
                return false
            }
        }
        ioThread { run(request) }
        return true
    }

    private suspend fun run(first: Request) {
        var request: Request? = first
        try {
            while (request != null) {
                runOnce(request)
                // Running ends under the lock that queues, so a request queued meanwhile runs here.
                request = synchronized(this) { pending.also { pending = null } ?: null.also { running.set(false) } }
            }
        } finally {
            lastFinish = System.currentTimeMillis()
            if (request != null) running.set(false)
        }
    }

    private suspend fun runOnce(request: Request) {
        var rounds = 0
        while (rounds++ < MAX_ROUNDS) {
            val api = HttpApi<ApiDataSync.Response, ApiDataSync.Request, AsParameters, AsRequest>(
                ApiDataSync.Request().apply { syncKeys = SyncMessageHelper.loadSyncKeys(*request.keys) },
                AsParameters(),
                AsRequest().apply {
                    path = ApiDataSync.PATH
                    method = ApiDataSync.METHOD
                }
            )
            val data = try {
                val response = Global.appManager.network.gateway.request(api, ApiDataSync.Response::class)
                JSONObject(String(response.body)).optJSONObject("data")
            } catch (e: Exception) {
                e.printStackTrace()
                null
            } ?: return
            SyncMessageHelper.processMessagesSync(data, request.msgVersion, data.optLong("pushVersion", 0L))
            val more = data.optInt("continueFlag", 0) != 0 ||
                (data.optJSONObject("syncKeys")?.optInt("continueFlag", 0) ?: 0) != 0
            if (!request.isContinuous || !more) return
        }
    }
}
