/*
 * Records web page views as analytics events. A start event fires when loading begins, an open
 * event fires on a successful load, and a close event fires with the visible time when the page is
 * replaced or the screen is destroyed. Visible time is hasShowTime plus the span since
 * currentStartTime; onPause banks this span and onResume restarts it. onCreate sets the source
 * carried by every event, and until it runs the source is 0.
 */
package com.jaltabex.lxy.webview

import com.jaltabex.tk.kernel.jvm.CurrentTime
import com.jaltabex.tk.kernel.jvm.Logger

import org.json.JSONException
import org.json.JSONObject

import unnamed.LogUtil
import unnamed.TimeUtil

class WebViewTracer {
    fun getHasShowTime(): Long {
        return hasShowTime
    }

    fun setHasShowTime(hasShowTime: Long) {
        this.hasShowTime = hasShowTime
    }

    private var currentStartTime: Long = 0
    private var preUrl: String? = null
    private var currentUrl: String? = null
    private var source = 0
    private var initUrl: String? = null
    private var currentLoadSuccess = false
    private var hasShowTime: Long = 0

    /**
     * Builds the JSON extra for an event. Duration is added only when stayTime is non-zero, so
     * open and start events never carry it, and neither does a close with zero stay.
     */
    private fun genExtraInfo(curURL: String?, preURL: String?, stayTime: Long, pageSource: Int): String {
        val json = JSONObject()
        try {
            json.put("preUrl", preURL)
            json.put("curUrl", curURL)
            json.put("pageSource", pageSource)
            if (stayTime != 0L)
                json.put("duration", stayTime)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return json.toString()
    }

    private fun logClose(curURL: String?, preURL: String?, stayTime: Long) {
        Logger.debug(TAG, "logClose url =" + curURL + " preurl=" + preURL + " during=" + stayTime)
        LogUtil.event("lxb02", "1", genExtraInfo(curURL, preURL, stayTime, this.source))
    }

    private fun logOpen(curURL: String?, preURL: String?) {
        Logger.debug(TAG, "logOpen url =$curURL pre = $preURL")
        LogUtil.event("lxb01", "1", genExtraInfo(curURL, preURL, 0, this.source))
    }

    private fun logStart(url: String?) {
        Logger.debug(TAG, "logStart url =$url")
        LogUtil.event("lxb03", "1", genExtraInfo(url, "", 0, this.source))
    }

    fun onCreate(url: String?, source: Int) {
        this.initUrl = url
        this.source = source
        Logger.debug(TAG, "onCreate url =" + url + " source = " + source)
    }

    fun onDestory() {
        if (currentLoadSuccess && currentUrl != null) {
            logClose(currentUrl, this.preUrl, getPastTime())
        }
    }

    /**
     * Closes the previous page if it had loaded, then opens the new one with the old URL as its
     * predecessor. For example, loading A then B: finishing B logs a close for A with A's time and
     * an open for B with pre A. A failed load logs only the close, keeps currentUrl and stops the
     * clock.
     */
    fun onPageFinished(url: String?, success: Boolean) {
        if (currentLoadSuccess && currentUrl != null) {
            logClose(currentUrl, this.preUrl, getPastTime())
        }
        if (success) {
            logOpen(url, currentUrl)
            preUrl = currentUrl
            currentUrl = url
            currentStartTime = CurrentTime.millis
        } else {
            currentStartTime = 0
        }
        hasShowTime = 0
        currentLoadSuccess = success
    }

    /**
     * Returns the visible milliseconds so far. For example, 3000 banked and a clock started 2000
     * ms ago gives 5000; with the clock stopped, the result is just the banked 3000.
     */
    fun getPastTime(): Long {
        return if (currentStartTime != 0L) {
            hasShowTime + TimeUtil.elapsedSince(currentStartTime)
        } else {
            hasShowTime
        }
    }

    fun onPageStarted(url: String?) {
        logStart(url)
    }

    /**
     * Banks the time since the last start and stops the clock. onResume then moves the start to
     * now, so the paused gap is not counted.
     */
    fun onPause() {
        if (currentStartTime != 0L) {
            hasShowTime += TimeUtil.elapsedSince(currentStartTime)
            currentStartTime = 0
        }
    }

    fun onResume() {
        val now = CurrentTime.millis
        // Timing restarts only while a successfully loaded page is shown.
        if (currentLoadSuccess && currentStartTime <= now) {
            currentStartTime = now
        }
    }

    companion object {
        private const val TAG = "WebViewTracer"
    }
}
