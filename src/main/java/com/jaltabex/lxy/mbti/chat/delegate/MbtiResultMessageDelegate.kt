/*
 * Binds the final result card in the chat list: avatar, poster image, title and description. A tap
 * on the card passes the item's actionUrl to the openLink callback. The delegate creates holders
 * from the result layout and, like the question delegate, answers a payload bind with a full
 * rebind.
 */
package com.jaltabex.lxy.mbti.chat.delegate

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.jaltabex.lxy.mbti.chat.MbtiChatAdapter
import com.jaltabex.lxy.mbti.chat.holder.MbtiChatViewHolder
import com.jaltabex.lxy.mbti.databinding.LayoutMbtiResultMessageBinding
import com.jaltabex.lxy.mbti.model.MbtiChatMessage
import com.jaltabex.lxy.uikit.multitype.IMultiItemDelegate

class MbtiResultMessageDelegate(private val openLink: (String) -> Unit) :
    IMultiItemDelegate<MbtiChatMessage.ResultMessage, MbtiResultMessageDelegate.MbtiResultMessageViewHolder> {

    override val itemViewType: Int
        get() = MbtiChatAdapter.ITEM_TYPE_RESULT

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): MbtiResultMessageViewHolder {
        return MbtiResultMessageViewHolder(
            LayoutMbtiResultMessageBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }


    override fun onBindViewHolder(
        holder: MbtiResultMessageViewHolder,
        position: Int,
        item: MbtiChatMessage.ResultMessage
    ) {
        holder.onBindData(item, position)
    }

    override fun onBindViewHolder(
        holder: MbtiResultMessageViewHolder,
        position: Int,
        item: MbtiChatMessage.ResultMessage,
        payloads: List<Any>
    ) {
        // Payloads are not inspected, so any partial update reloads both images and resets the
        // texts and the click listener.
        onBindViewHolder(holder, position, item)
    }

    inner class MbtiResultMessageViewHolder(
        private val binding: LayoutMbtiResultMessageBinding
    ) : MbtiChatViewHolder<MbtiChatMessage.ResultMessage>(binding) {

        override fun onBindData(data: MbtiChatMessage.ResultMessage, position: Int) {
            Glide.with(binding.avatar).load(data.avatar).into(binding.avatar)
            // The poster comes from postUrl and is a separate Glide request into its own view.
            Glide.with(binding.poster).load(data.postUrl).into(binding.poster)
            binding.title.text = data.title
            binding.desc.text = data.desc
            // The listener captures the item from this bind, so a recycled holder opens the link
            // of the result it currently shows.
            binding.msgContainer.setOnClickListener {
                openLink(data.actionUrl)
            }
        }
    }

}
