/*
 * Chat list adapter that registers one delegate per message kind: question, answer and result.
 * Each delegate is stored under its own view type and paired with the message subclass it binds.
 * The retry callback is passed through to the answer delegate and the openLink callback to the
 * result delegate.
 */
package com.jaltabex.lxy.mbti.chat

import com.jaltabex.lxy.mbti.chat.delegate.MbtiAnswerMessageDelegate
import com.jaltabex.lxy.mbti.chat.delegate.MbtiQuestionMessageDelegate
import com.jaltabex.lxy.mbti.chat.delegate.MbtiResultMessageDelegate
import com.jaltabex.lxy.mbti.chat.holder.MbtiChatViewHolder
import com.jaltabex.lxy.mbti.model.MbtiChatMessage
import com.jaltabex.lxy.uikit.multitype.MultiTypeListAdapter

class MbtiChatAdapter(openLink: (String) -> Unit, retry: () -> Unit) :
    MultiTypeListAdapter<MbtiChatMessage, MbtiChatViewHolder<MbtiChatMessage>>() {

    init {
        val answerMessageDelegate = MbtiAnswerMessageDelegate(retry)
        multiTypeDelegates.put(
            answerMessageDelegate.itemViewType,
            DelegateWrapper(answerMessageDelegate, MbtiChatMessage.AnswerMessage::class.java)
        )
        val questionMessageDelegate = MbtiQuestionMessageDelegate()
        multiTypeDelegates.put(
            questionMessageDelegate.itemViewType,
            DelegateWrapper(questionMessageDelegate, MbtiChatMessage.QuestionMessage::class.java)
        )
        val resultMessageDelegate = MbtiResultMessageDelegate(openLink)
        multiTypeDelegates.put(
            resultMessageDelegate.itemViewType,
            DelegateWrapper(resultMessageDelegate, MbtiChatMessage.ResultMessage::class.java)
        )
    }

    companion object {
        /**
         * The delegates return these as their itemViewType and all three registrations are put
         * under them as keys, so each value must stay distinct.
         */
        const val ITEM_TYPE_QUESTION = 1
        const val ITEM_TYPE_ANSWER = 2
        const val ITEM_TYPE_RESULT = 3
    }

}
