/*
 * Binds question bubbles in the chat list by creating holders from the question layout and handing
 * each item to its holder. It has no partial update path: the payload overload ignores its
 * payloads and does a full rebind.
 */
package com.jaltabex.lxy.mbti.chat.delegate

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.jaltabex.lxy.mbti.chat.MbtiChatAdapter
import com.jaltabex.lxy.mbti.databinding.LayoutMbtiQuestionMessageBinding
import com.jaltabex.lxy.mbti.model.MbtiChatMessage
import com.jaltabex.lxy.uikit.multitype.IMultiItemDelegate

class MbtiQuestionMessageDelegate :
    IMultiItemDelegate<MbtiChatMessage.QuestionMessage, MbtiQuestionMessageViewHolder> {

    override val itemViewType: Int
        get() = MbtiChatAdapter.ITEM_TYPE_QUESTION

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): MbtiQuestionMessageViewHolder {
        // The view is inflated with attachToParent false because the list attaches it itself.
        return MbtiQuestionMessageViewHolder(
            LayoutMbtiQuestionMessageBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun onBindViewHolder(
        holder: MbtiQuestionMessageViewHolder,
        position: Int,
        item: MbtiChatMessage.QuestionMessage
    ) {
        holder.onBindData(item, position)
    }

    override fun onBindViewHolder(
        holder: MbtiQuestionMessageViewHolder,
        position: Int,
        item: MbtiChatMessage.QuestionMessage,
        payloads: List<Any>
    ) {
        // Payloads are ignored, so any change notice redraws the text and reloads the avatar
        // through Glide.
        onBindViewHolder(holder, position, item)
    }

}
