/*
 * Models the three kinds of rows in a chat-style question flow as one sealed type, so that a
 * multi-type list can diff them. Identity comes from uniqueId. Questions and answers build it from
 * questionId with a per-kind prefix, and results use questionId unchanged. Only answers report
 * content changes: they compare state and emit a STATE payload when it differs.
 */
package com.jaltabex.lxy.mbti.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.jaltabex.lxy.uikit.multitype.IMultiType
import com.jaltabex.lxy.uikit.payload.IfNotEquals
import com.jaltabex.lxy.uikit.payload.Payload
import com.jaltabex.lxy.uikit.payload.value
import kotlinx.parcelize.Parcelize

sealed class MbtiChatMessage : IMultiType<MbtiChatMessage> {
    abstract val uniqueId: String
    open var questionId: String = ""

    abstract var avatar: String

    override fun areItemsTheSame(newItem: MbtiChatMessage): Boolean {
        return uniqueId == newItem.uniqueId
    }

    /**
     * Matching ids count as equal content here, so text or avatar edits on questions and results
     * are not reported as changes.
     */
    override fun areContentsTheSame(newItem: MbtiChatMessage): Boolean {
        return true
    }

    @Keep
    @Parcelize
    data class QuestionMessage(
        override var questionId: String,
        override var avatar: String = "",
        var text: String = "",
    ) : MbtiChatMessage(), Parcelable {
        /**
         * The prefix keeps a question and its answer, which share questionId, from matching each
         * other; for example, q7 gives question-q7 versus answer-q7.
         */
        override val uniqueId: String
            get() = "question-$questionId"

        override val itemType: Int get() = 1
    }

    @Keep
    @Parcelize
    data class AnswerMessage(
        override var questionId: String,
        override var avatar: String = "",
        var text: String = "",
        var state: Int = STATE_NORMAL,
    ) : MbtiChatMessage(), Parcelable {
        companion object {
            const val STATE_ERROR = -1
            const val STATE_NORMAL = 0
            const val STATE_LOADING = 1

            val STATE = Payload.value<Int>(1)
        }

        override val uniqueId: String
            get() = "answer-$questionId"

        override val itemType: Int get() = 2

        /**
         * Only state is compared, so a text change with the same state produces no update.
         */
        override fun areContentsTheSame(newItem: MbtiChatMessage): Boolean {
            return newItem is AnswerMessage && state == newItem.state
        }

        override fun getChangePayload(newItem: MbtiChatMessage): Payload {
            // The cast throws ClassCastException if newItem is not an AnswerMessage.
            newItem as AnswerMessage

            val payload = Payload.obtainDiff(this, newItem)
            // Flag the STATE bit only when the state changed
            IfNotEquals(if (payload.oldItem().state != payload.newItem().state) payload else null).add(STATE)
            return payload.complete()
        }
    }

    @Keep
    @Parcelize
    data class ResultMessage(
        override var questionId: String,
        override var avatar: String = "",
        var title: String = "",
        var desc: String = "",
        var postUrl: String = "",
        var actionUrl: String = "",
    ) : MbtiChatMessage(), Parcelable {
        /**
         * Without a prefix, a result matches any row whose uniqueId equals its raw questionId.
         */
        override val uniqueId: String
            get() = questionId

        override val itemType: Int get() = 3
    }
}
