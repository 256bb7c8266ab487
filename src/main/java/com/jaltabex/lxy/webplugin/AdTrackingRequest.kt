/*
 * Fires ad tracking URLs as Volley GET requests and retries some of the failures. The public
 * request enqueues the URL, and its error listener chooses a retry path. retryRequest then
 * schedules the same public request again on the main thread after 300 ms. All retries of one
 * instance share the mTimes counter, which is never reset, so the limits apply across every URL
 * that instance sends.
 */
package com.jaltabex.lxy.webplugin

import android.text.TextUtils
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.jaltabex.tk.kernel.core.mainThread
import com.jaltabex.tk.kernel.jvm.Logger
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.delay
import unnamed.VolleyHelper

class AdTrackingRequest {

    private val mTimes = AtomicInteger(0)

    private fun isYouLiangHuiClickDspTracking(dspId: String, code: Int): Boolean {
        return isYouLiangHuiDsp(dspId) && code == CODE_CLICK
    }
    private fun isYouLiangHuiDsp(dspId: String): Boolean {
        return TextUtils.equals(dspId, DSP_ID_YOULIANGHUI)
    }

    fun request(url: String, dspId: String, code: Int, dspAdType: Int) {
        Logger.info(TAG, "url: $url code $code dspId: $dspId dspAdType: $dspAdType")
        request(url,
            Response.Listener<String> {
                Logger.info(TAG, "request onSuccess $it")
            }, Response.ErrorListener {
                if (it == null) return@ErrorListener
                // A failure without a network response counts as 400, so it takes the general
                // retry branch.
                val responseCode = it.networkResponse?.statusCode ?: 400
                Logger.info(TAG, "request onFail, responseCode:$responseCode")
                // Click reports for the YouLiangHui dsp ignore the status and go by ad type, with
                // responseCode passed as 0.
                if (isYouLiangHuiClickDspTracking(dspId, code)) {
                    //优量汇点击上报失败时按链接类型重试
                    retryRequestForYouLiangHui(url, dspId, code, dspAdType, 0, dspAdType)
                } else if (responseCode >= 400) {
                    Logger.info(TAG, "onFail:优量汇dsp链接: 返回ret不等于200时，重试一次 || 错误码>=400")
                    retryRequest(url, dspId, code, dspAdType, false)
                }
            })
    }


    private fun request(url: String, listener: Response.Listener<String>, errorListener: Response.ErrorListener) {
        kotlin.runCatching {
            // Exceptions thrown while building or enqueuing are swallowed, so neither listener
            // runs for them.
            val request = StringRequest(Request.Method.GET, url, listener, errorListener)
            VolleyHelper.getRequestQueue().add(request)
        }
    }

    private fun retryRequest(
        url: String,
        dspid: String,
        code: Int,
        dspAdType: Int,
        isRetryForAllTracking: Boolean
    ) {
        //最多重试2次
        val isNeedRetry =  mTimes.incrementAndGet() <= MAX_RETRY_TIMES
        //优量汇dsp链接 只重试1次
        val isNeedRetryForYouLiangHui = !isRetryForAllTracking || mTimes.get() <= YOULIANGHUI_RETRY_TIME

        // Trace: on the general path a retry happens while the count is 1 or 2, so a URL is tried
        // at most three times. With isRetryForAllTracking true, the second check allows only count
        // 1, which is a single retry. The count rises even when no retry follows.
        if (isNeedRetry && isNeedRetryForYouLiangHui) {
            Logger.info(TAG, "WfTrackingRequest fail retry times:${mTimes.get()}")
            mainThread {
                delay(300)
                request(url, dspid, code, dspAdType)
            }
        } else {
            Logger.info(TAG, "优量汇dsp链接只重试一次 或者 其他重试2次")
        }
    }

    private fun retryRequestForYouLiangHui(url: String, dspid: String, code: Int, dspAdType: Int, responseCode: Int, oriPlayerType: Int) {
        // Since the only caller always passes responseCode 0, type 2 and type 1 each retry once,
        // and any other type gets no retry.
        if (oriPlayerType == 2 && responseCode != 200) {
            Logger.info(TAG, "下载类优量汇dsp链接只重试一次")
            retryRequest(url, dspid, code, dspAdType, true)
        }
        if (oriPlayerType == 1 && responseCode != 302) {
            Logger.info(TAG, "网页类优量汇dsp链接只重试一次")
            retryRequest(url, dspid, code, dspAdType, true)
        }
    }

    companion object {
        private const val TAG = "AdTrackingRequest"
        private const val DSP_ID_YOULIANGHUI = "YouLiangHui"
        private const val MAX_RETRY_TIMES = 2
        private const val YOULIANGHUI_RETRY_TIME = 1
        const val CODE_CLICK = 5
    }
}
