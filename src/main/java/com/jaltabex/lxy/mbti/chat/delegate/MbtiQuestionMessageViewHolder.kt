/*
 * Holder for a question bubble; on each bind it shows the message text and loads the avatar image
 * into its view with Glide.
 */
package com.jaltabex.lxy.mbti.chat.delegate

import com.bumptech.glide.Glide
import com.jaltabex.lxy.mbti.chat.holder.MbtiChatViewHolder
import com.jaltabex.lxy.mbti.databinding.LayoutMbtiQuestionMessageBinding
import com.jaltabex.lxy.mbti.model.MbtiChatMessage

class MbtiQuestionMessageViewHolder(
    private val binding: LayoutMbtiQuestionMessageBinding
) : MbtiChatViewHolder<MbtiChatMessage.QuestionMessage>(binding) {

    override fun onBindData(data: MbtiChatMessage.QuestionMessage, position: Int) {
        binding.msgTxt.text = data.text
        Glide.with(binding.avatar).load(data.avatar).into(binding.avatar)
    }


}
