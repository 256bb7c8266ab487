package com.jaltabex.lxy.ai.agents.bean

import android.os.Parcelable
import androidx.annotation.Keep
import com.jaltabex.lxy.ai.agents.chat.sse.GenMessageState
import com.jaltabex.lxy.ai.agents.chat.sse.SseChatManager
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.AgentAnswer
import com.jaltabex.lxy.uikit.multitype.IMultiType
import com.jaltabex.tk.kernel.jvm.CurrentTime
import kotlinx.parcelize.Parcelize
import unnamed.ConversationIdFactory

sealed class AgentMessage(): IMultiType<AgentMessage> {

    open var id: Long = -1

    @Keep
    @Parcelize
    data class ImageMessageReceiver(
        override var id: Long = 0,
        override var mid: String = ConversationIdFactory.generate(),
        override var agentId: String,
        override var conversationId: String,
        override var askId: String,
        override var createTime: Long = CurrentTime.getMillis(),
        override var status: Int = 2,
        override val shareEnable: Boolean,
        var ext: Extension?
    ) : AgentMessage(), Parcelable {

        /**
         * Stored as the JSON form of ext; a null ext serializes to the text "null", which parses
         * back to null.
         */
        override var extension: String?  get() = SseChatManager.gson.toJson(ext)
            set(value) { ext =SseChatManager.gson.fromJson(value, Extension::class.java)
            }

        /**
         * Always reports false; assignments are discarded.
         */
        override var isDelete: Boolean
            set(value) {}
            get() = false

        override suspend fun updateBySse(
            state: GenMessageState,
            answer: AgentAnswer?,
            forceUpdateThread: Boolean
        ) {
            super.updateBySse(state, answer, forceUpdateThread)
            // Captured before the state is applied, so the commit below can tell whether the
            // status actually changed.
            val lastStatus = status
            if (ConversationIdFactory.isEmpty(this.mid) ) {
                // mid为空时按生成中处理
                innerUpdateByState(GenMessageState.Generating, answer)
            } else {
                innerUpdateByState(state, answer)
            }
            // The first flag is true only when the status changed or the caller forces it, so
            // repeated chunks in the same state commit without it.
            commitToDb(lastStatus != status || forceUpdateThread, true)
        }



        private fun innerUpdateByState(state: GenMessageState, answer: AgentAnswer?){
            // Status codes: End 0, Connected 2 (also the default), Generating 3, Error 4, banned
            // 5, stopped 6.
            when(state){
                GenMessageState.Connecting ,
                is GenMessageState.PaymentRequest-> {
                    // Connecting and payment requests leave the status untouched, so nothing is
                    // flagged as changed here unless forced.
                    return
                }
                GenMessageState.Connected -> {
                    status = 2
                }
                GenMessageState.Generating -> {
                    status = 3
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

        override val itemType: Int
            get() = 6

        override val text: String
            get() = "[图片]"

        override val subType: Int
            get() = 1

        override var playProgress: Int
            get() = -2
            set(value) {}

        override val isSend: Boolean
            get() = false

        /**
         * For example, id 42 gives "msg-42".
         */
        override val uniqueId: String
            get() = "msg-$id"


        @Parcelize
        @Keep
        data class Extension(var medias: MutableList<Media>? = null): Parcelable
    }

}
