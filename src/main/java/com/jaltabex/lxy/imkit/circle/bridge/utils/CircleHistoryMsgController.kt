/*
 * Fetches one circle room's history messages through CircleManager, wraps them as a JSON object
 * under "messages", and passes them to the app's sync processor on an IO coroutine. A per-account,
 * per-room boolean in SPUtil's CIRCLE scene records whether a room's history counts as synced.
 * syncHistoryMessage never reads or writes that flag. Off the main thread it may also pause the
 * caller.
 */
package com.jaltabex.lxy.imkit.circle.bridge.utils

import android.os.Looper
import com.google.gson.Gson
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.volley.BaseResponse
import com.jaltabex.lxy.volley.CommonCallback
import com.jaltabex.tk.kernel.jvm.CurrentTime
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import unnamed.CircleManager

object CircleHistoryMsgController {

    /**
     * Time of the last forced pause, shared by all rooms; it starts at 0, so the first off-main
     * call always sleeps.
     */
    private var sleepMillis: Long = 0

    /**
     * The key includes the account uid, so each account keeps its own flag per room.
     */
    private fun keyAppendRoomId(roomId: String) = "key_circle_group_history_of_" + getAppManager().account.accountUid + "_" + roomId

    /**
     * 查询圈内指定会话的历史消息
     */
    private suspend fun queryHistoryMessage(roomId: String): JSONObject? = suspendCoroutine { continuation ->
        CircleManager.getInstance().queryHistoryMessage(roomId, object : CommonCallback<BaseResponse<*>>() {
            override fun onResponse(response: BaseResponse<*>) {
                // Missing data, or data that doesn't serialise to a JSON array, yields null, so
                // the sync step is skipped.
                val result = try {
                    response.data?.let {
                        val dataStr = Gson().toJson(it)
                        JSONObject().put("messages", JSONArray(dataStr))
                    }
                } catch (e: Throwable) {
                    null
                }
                continuation.resume(result)
            }
        })

    }

    fun isHistorySynced(roomId: String): Boolean {
        return SPUtil.getBoolean(SPUtil.SCENE.CIRCLE, keyAppendRoomId(roomId), false)
    }

    fun markSyncStatus(roomId: String) {
        SPUtil.saveValue(SPUtil.SCENE.CIRCLE, keyAppendRoomId(roomId), true)
    }

    fun resetSyncStatus(roomId: String) {
        SPUtil.saveValue(SPUtil.SCENE.CIRCLE, keyAppendRoomId(roomId), false)
    }

    /**
     * 同步圈内历史消息
     */
    fun syncHistoryMessage(roomId: String) {
        CoroutineScope(Dispatchers.IO).launch {
            queryHistoryMessage(roomId)?.let {
                // Failures while processing are swallowed.
                runCatching {
                    getAppManager().sync.processMessagesSync(it, 0, 0)
                }
            }
        }
        // 不是主线程并且超过10秒 强制休眠1s
        if (Looper.myLooper() != Looper.getMainLooper() && abs(CurrentTime.millis - sleepMillis) > 10000) {
            sleepMillis = CurrentTime.millis
            Thread.sleep(1000)
        }
    }
}
