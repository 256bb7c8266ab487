/*
 * Converts received voice messages in a chat list to text and reveals that text with a typewriter
 * effect. performAudio2Text skips messages already converted or in flight. getAudioText runs
 * requestText off the main thread and writes the result back to the local message table with a
 * read flag and a monitor event. The shared mid lists tell the list UI which messages are loading
 * and which have fresh text; appendText consumes a fresh entry while doMid marks the animation as
 * running. Separately, one convert-tag mid points at the first unread incoming voice message in
 * range; the check and mark scans maintain it, and getNextAudioMessage reads up to the recorded
 * end position.
 */
package com.jaltabex.lxy.imkit.chat.view

import android.content.ContentValues
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.jaltabex.lxy.api.generate.all.api.media.speech.ApiAudio2txt
import com.jaltabex.lxy.api.media.apiAudio2txt
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.database.vo.MessageVo
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.uikit.R
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.applicationContext
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.core.ioThread
import com.jaltabex.tk.kernel.core.mainThread

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

import java.io.File

import kotlin.jvm.internal.Ref

import unnamed.ChatUriBuilder
import unnamed.FileMd5Utils
import unnamed.MediaMessageTable

class AudioTextHelper(
    isAiChat: Boolean
) {

    /**
     * Evaluated once on first access and never recomputed for this instance: it is on only outside
     * AI chats and when the audio2Text A/B value equals "B".
     */
    val enable by lazy {
        !isAiChat && appManager.sync.config.abConfig.audio2Text == "B"
    }

    /**
     * Read through getConvertTagMid, so null and "" both mean that no message holds the tag.
     */
    private var showConvertTagMid: String? = null

    //正在加载中的语音列表
    private val loadingAudioTextList = mutableListOf<String>()

    //第一次显示的语音列表（刚加载出来的显示列表）
    private val firstShowAudioTextList = mutableListOf<String>()

    //上一次转换结束的位置
    private var lastPerformAudioCheckPosition = -1

    val typeWriterBusy: Boolean
        get() = doMid != null
    /**
     * Set on the IO coroutine before the first chunk is drawn and cleared on the main thread after
     * the full text is set; typeWriterBusy is derived from it.
     */
    private var doMid: String? = null

    // 逐步显示更多文字，最后两个字符高亮；文字已全部显示时返回 false
    private suspend fun appendChunk(
        text: String,
        cursor: Ref.IntRef,
        textView: TextView
    ): Boolean {

        // Texts of 10 characters or fewer grow one character per step. Longer texts grow by a
        // tenth of their length, capped at what remains: for 25 characters, the cursor goes 2, 4,
        // …, 24, 25. Once the cursor equals the length, the else branch pushes it one past.
        val delayLength = if (text.length <= 10) {
            cursor.element++
        } else if (cursor.element < text.length) {
            cursor.element += minOf(text.length / 10, text.length - cursor.element)
        } else {
            cursor.element++
        }

        // That push ends the loop: a 5-character text is drawn at 1 to 5 characters, then the
        // sixth call reaches 6 and returns false. The full text is therefore always drawn once
        // before stopping.
        if (cursor.element > text.length) return false

        val finalText = text.substring(0, cursor.element)
        withContext(Dispatchers.Main) {
            val spanableString = SpannableString(finalText)
            // The last two shown characters get the highlight colour; for a one-character prefix
            // the start is clamped to 0.
            spanableString.setSpan(
                ForegroundColorSpan(appShared.applicationContext.resources.getColor(R.color.new_ui_color_F2)),
                if (finalText.length - 2 < 0) 0 else finalText.length - 2,
                finalText.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            textView.text = spanableString
        }
        return true
    }

    fun inLoadingList(mid: String?): Boolean {
        return !mid.isNullOrEmpty() && loadingAudioTextList.contains(mid)
    }

    fun inFirstShowList(mid: String?): Boolean {
        return !mid.isNullOrEmpty() && firstShowAudioTextList.contains(mid)
    }

    /** A voice message from the other side that has not been listened to yet. */
    private fun unreadAudioMsg(vo: MessageVo?): Boolean {
        return vo != null && !vo.isSend && vo.mimeType == com.jaltabex.lxy.im.KxPacket.MESSAGE_TYPE_AUDIO && !vo.isRead
    }

    /**
     * True only for the message appendText is currently animating; an empty mid never matches.
     */
    fun isDoTypeWriter(mid: String?): Boolean {
        return !mid.isNullOrEmpty() && mid == doMid
    }

    //进行语音转文本
    fun performAudio2Text(vo: MessageVo, callback: (result: Boolean, msg: String) -> Unit) {
        // Returns without calling back when data6 already holds text, or when data2, which is used
        // as the audio file path, is empty.
        if (!vo.data6.isNullOrEmpty() || vo.data2.isNullOrEmpty()) {
            // 已经转过文字了
            return
        }

        // A request for this mid is already running, so this caller gets no callback.
        if (inLoadingList(vo.mid)) {
            // 正在转文字
            return
        }

        getAudioText(vo, object : AudioTextCallBack {
            override fun failed(errorMsg: String) {
                //设置语音读但是转换失败
                val cv = ContentValues()
                // Even on failure the row is marked read, matched by packet_id equal to the mid,
                // so it no longer counts as an unread voice message.
                cv.put("read", 1)
                Global.appShared.application.contentResolver.update(
                    ChatUriBuilder.buildUri(
                        MediaMessageTable::class.java,
                        vo.contactRelate
                    ),
                    cv,
                    "packet_id=?",
                    arrayOf(vo.mid)
                )
                // The same event id reports status 1 for failure and 0 for success.
                appManager.monitor.event.onEvent(
                    EventId.KX_SOUNDMESSAGE_RESULT, null, mapOf(
                        "status" to 1,
                        "mid" to vo.mid
                    )
                )
                callback(false, errorMsg)
            }

            override fun success(audioText: String) {
                //将转换后的文本保存到本地，下次不用再去识别了
                if (audioText.isNotEmpty()) {
                    //把转文字的结果存到本地Message表
                    val cv = ContentValues()
                    cv.put("data6", audioText)
                    cv.put("read", 1)
                    Global.appShared.application.contentResolver.update(
                        ChatUriBuilder.buildUri(
                            MediaMessageTable::class.java,
                            vo.contactRelate
                        ),
                        cv,
                        "packet_id=?",
                        arrayOf(vo.mid)
                    )
                }

                appManager.monitor.event.onEvent(
                    EventId.KX_SOUNDMESSAGE_RESULT, null, mapOf(
                        "status" to 0,
                        "mid" to vo.mid
                    )
                )

                callback(true, "")
            }
        })
    }


    private fun getAudioText(vo: MessageVo, callback: AudioTextCallBack) {
        // The mid is added before the coroutine starts, so a repeat call made while the request
        // runs is ignored.
        if (!loadingAudioTextList.contains(vo.mid)) {
            loadingAudioTextList.add(vo.mid)

            mainThread {
                try {
                    var audioText = ""

                    // The main-thread coroutine suspends until requestText finishes inside ioGet,
                    // so both callbacks run on the main thread.
                    ioGet {
                        audioText = requestText(vo.data2)
                    }
                    // Removed before either callback so inLoadingList is already false when the UI
                    // reacts. The catch repeats the removal so an exception cannot leave the mid
                    // stuck.
                    loadingAudioTextList.remove(vo.mid)

                    if (!audioText.isNullOrEmpty()) {
                        // Marking the mid as first-show before success tells the UI that this text
                        // should be animated through appendText.
                        addToShowList(vo.mid)
                        callback.success(audioText)
                    } else {
                        callback.failed("未识别到文字")
                    }

                } catch (exception: Exception) {
                    exception.printStackTrace()
                    loadingAudioTextList.remove(vo.mid)
                    callback.failed("识别文字失败")

                }
            }
        }
    }

    /**
     * Sends the audio file and its MD5 in one request and returns the response's text. Any
     * exception thrown here is caught in getAudioText.
     */
    private suspend fun requestText(path: String): String {
        val voiceFile = File(path)
        val fileMd5 = FileMd5Utils.getFileMd5(voiceFile)

        val gateway = appManager.network.gateway
        val api = apiAudio2txt()
        api.model.filemd5 = fileMd5
        api.model.file = voiceFile

        val response = ioGet {
            gateway.request(api, ApiAudio2txt.Response.Data::class)
        }
        return response.model.text
    }

    private fun addToShowList(mid: String) {
        if (!firstShowAudioTextList.contains(mid)) {
            firstShowAudioTextList.add(mid)
        }
    }

    interface AudioTextCallBack {
        fun success(audioText: String)

        // errorMsg 错误信息
        fun failed(errorMsg: String)
    }

    /**
     * 尝试修改 message 列表转语音文字完整提示所在 mid
     * @param forceUpdate 如果需要更新，但当前已是 convertTagMid 的时候，此参数决定是否进行一次刷新
     */
    fun checkAudioMessageConvertTag(
        forceUpdate: Boolean = true,
        messages: ArrayList<MessageVo>,
        topItem: View,
        firstPosition: Int,
        lastPosition: Int,
        updateCallback: () -> Unit
    ) {
        // Any exception, such as an index past the end of messages, is swallowed and leaves the
        // tag as it stood.
        runCatching {
            if (!enable) return@runCatching

            val msgList = messages
            if (!msgList.isNullOrEmpty()) {
                // Skips the top row when more than 65% of it is scrolled off. With height 200 and
                // top −140, −140 is below −130, so the scan starts at firstPosition + 1. A
                // firstPosition of −1 starts at 0.
                var nextIndex = if (firstPosition == -1) 0 else {
                    if (topItem.top < topItem.height * -0.65f) firstPosition + 1 else firstPosition
                }
                while (nextIndex <= lastPosition) {
                    val nextMsg = msgList[nextIndex]
                    // The first unread incoming voice message wins. A new mid is stored and the UI
                    // refreshed; an unchanged mid refreshes only with forceUpdate.
                    if (unreadAudioMsg(nextMsg)) {
                        if (!TextUtils.equals(getConvertTagMid(), nextMsg.mid)) {
                            // 标记新的未读语音，并通知 UI 更新
                            setConvertTagMid(nextMsg.mid)
                            updateCallback()
                        } else if (forceUpdate) {
                            updateCallback()
                        }
                        break
                    }
                    // Reaching lastPosition without a match clears the tag. If the start is
                    // already past lastPosition, the loop never runs and the tag is kept.
                    if (nextIndex == lastPosition) setConvertTagMid("")
                    if (nextIndex == lastPosition) break
                    nextIndex++
                }
            }
        }
    }

    fun markNextAudioMessageConvertTag(
        current: MessageVo,
        messages: ArrayList<MessageVo>,
        lastPosition: Int
    ) {
        runCatching {
            if (!enable) return@runCatching

            // Advances the tag only when current holds it or no tag is set.
            if ((current.mid == getConvertTagMid() || getConvertTagMid().isEmpty()) && !messages.isNullOrEmpty()) {
                // If current is not in the list, indexOf gives −1 and the scan starts at 0.
                var nextIndex = messages.indexOf(current) + 1
                while (nextIndex <= lastPosition) {
                    val nextMsg = messages[nextIndex]
                    if (unreadAudioMsg(nextMsg)) {
                        if (!TextUtils.equals(getConvertTagMid(), nextMsg.mid)) {
                            // Unlike checkAudioMessageConvertTag, this gives no UI callback, so
                            // the caller must refresh.
                            setConvertTagMid(nextMsg.mid)
                        }
                        break
                    }
                    //标记convertTagMid为空
                    if (nextIndex == lastPosition) setConvertTagMid("")
                    if (nextIndex == lastPosition) break
                    nextIndex++
                }
            }
        }
    }

    fun getNextAudioMessage(
        currentMsgMid: String,
        msgData: ArrayList<MessageVo>,
        callback: (MessageVo?) -> Unit
    ) {
        // If no message has currentMsgMid, the callback is never called.
        runCatching {
            val curMsg = msgData.find { it.mid == currentMsgMid }
            if (curMsg != null) {
                val currentMsgPosition = msgData.indexOf(curMsg)
                if (currentMsgPosition >= 0) {
                    // 找到下一个语音消息
                    for (position in currentMsgPosition + 1 until msgData.size) {
                        // break@finLoop skips only this position. All later positions are past the
                        // bound too, so nothing after it can match.
                        finLoop@ do {
                            val msg = msgData[position]
                            // With the bound at 12 and current at 9, positions 10 to 12 are
                            // checked.
                            if (position > lastPerformAudioCheckPosition) {
                                // 已超过检测范围，停止
                                break@finLoop
                            }
                            if (unreadAudioMsg(msg)) {
                                // Because runCatching is inline, this return leaves
                                // getNextAudioMessage and keeps the bound for the next call.
                                callback(msg)
                                return
                            }
                        } while (false)
                    }
                }
                // No candidate: the bound is reset so shouldConvertNext turns false, then null is
                // reported.
                lastPerformAudioCheckPosition = -1
                callback(null)
            }
        }
    }

    fun getConvertTagMid(): String {
        return showConvertTagMid ?: ""
    }

    fun setConvertTagMid(mid: String?) {
        showConvertTagMid = mid ?: ""
    }

    fun isBusy() = typeWriterBusy || loadingAudioTextList.size > 0

    fun markCheckAudioPerformEndPosition(lastVisiblePosition: Int) {
        lastPerformAudioCheckPosition = lastVisiblePosition
    }

    /**
     * A position of 0 counts as unset, the same as −1.
     */
    fun shouldConvertNext() = lastPerformAudioCheckPosition > 0

    fun appendText(
        mid: String,
        audioText: String,
        textView: TextView,
        finish: () -> Unit
    ) {
        // Removed even when the text is empty, so the message stops counting as freshly converted.
        firstShowAudioTextList.remove(mid)
        if (audioText.isEmpty()) return
        val cursor = Ref.IntRef()

        ioThread {
            doMid = mid
            // Draws a chunk, then waits 50 ms; a 25-character text takes 13 drawn steps.
            while (appendChunk(audioText, cursor, textView)) delay(50)
            withContext(Dispatchers.Main) {
                // This plain assignment drops the highlight span. doMid is cleared before finish,
                // so isBusy can already be false inside finish.
                textView.text = audioText
                doMid = null
                finish()
            }
        }
    }
}
