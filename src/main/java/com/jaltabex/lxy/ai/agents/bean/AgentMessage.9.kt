package com.jaltabex.lxy.ai.agents.bean

import android.os.Parcelable
import androidx.annotation.Keep
import com.jaltabex.lxy.ai.agents.chat.sse.GenMessageState
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.AgentAnswer
import com.jaltabex.lxy.uikit.multitype.IMultiType
import com.jaltabex.tk.kernel.jvm.CurrentTime
import kotlinx.parcelize.Parcelize
import unnamed.ConversationIdFactory

sealed class AgentMessage : IMultiType<AgentMessage> {

    open var id: Long = -1L

    @Keep
    @Parcelize
    data class TextMessageReceiver(
        override var id: Long = 0,
        override var mid: String = ConversationIdFactory.generate(),
        override var agentId: String,
        override var conversationId: String,
        override var askId: String,
        override var createTime: Long = CurrentTime.getMillis(),
        override var status: Int = 2,
        override var text: String,
        override var subType: Int = 0,
        override var playProgress: Int = 0
    ) : AgentMessage(), Parcelable {

        /**
         * 全取态更新
         * */
        private fun innerUpdateByState(state: GenMessageState, answer: AgentAnswer?) {
            when (state) {
                // Connecting and payment requests leave status and text unchanged.
                GenMessageState.Connecting -> {

                }

                is GenMessageState.PaymentRequest -> {

                }

                GenMessageState.Connected -> {
                    status = 2
                    text = "正在思考..."
                }

                GenMessageState.Generating -> {
                    status = 3
                    // A null contentType compares unequal here, so it takes the append branch. An
                    // error answer sets playProgress to -2 to mark no playback. A content_filter
                    // stop shows status 5 with the answer content, and any other error shows
                    // status 4 and keeps the text.
                    text = if (answer?.contentType.equals("error", ignoreCase = true)) {
                        playProgress = -2
                        if (answer?.stopReason == "content_filter") {
                            status = 5
                            answer.content
                        } else {
                            status = 4
                            text
                        }
                    } else text + answer?.content
                }

                GenMessageState.End -> {
                    status = 0
                }

                is GenMessageState.Error -> {
                    status = 4
                }

                is GenMessageState.BANNED -> {
                    status = 5
                }

                GenMessageState.STOP -> {
                    status = 6
                }
            }
        }

        override val shareEnable: Boolean
            get() = false
        override val itemType: Int
            get() = 4
        override var extension: String?
            get() = ""
            set(_) {}
        /**
         * Derived from id, which defaults to 0 here, so an unsaved message gives "msg-0".
         */
        override val uniqueId: String
            get() = "msg-$id"
        override var isDelete: Boolean
            get() = false
            set(_) {}

        override val isSend: Boolean
            get() = false

        override suspend fun updateBySse(
            state: GenMessageState,
            answer: AgentAnswer?,
            forceUpdateThread: Boolean
        ) {
            super.updateBySse(state, answer, forceUpdateThread)
            // Taken before the update, so that any status change also updates the thread.
            val lastStatus = status
            // An empty mid is always treated as Generating, whatever state arrived.
            if (ConversationIdFactory.isEmpty(mid)) {
                // 空单元强制更新成回复中
                innerUpdateByState(GenMessageState.Generating, answer)
            } else {
                innerUpdateByState(state, answer)
            }
            playProgress = resolveTextReceiverPlayProgressAfterSse(status, text.length, playProgress)
            // Playback progress is committed only while generating (status 3) and not marked -2 by
            // an error.
            val shouldPlaySse = (status == 3) && (playProgress != -2)
            val modifyThread = lastStatus != status || forceUpdateThread
            commitToDb(updateThread = modifyThread, ignorePlayProgress = !shouldPlaySse)
        }

    }
}
