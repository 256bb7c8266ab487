/*
 * Binds the answer bubble in the chat list: its text, its avatar, and a status shown as a loading
 * spinner or a retry button. A full bind sets everything and wires the retry button to the
 * adapter's callback. A bind with payloads merges them into bit flags and, for the STATE flag,
 * refreshes only the status views.
 */
package com.jaltabex.lxy.mbti.chat.delegate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.jaltabex.lxy.mbti.chat.MbtiChatAdapter
import com.jaltabex.lxy.mbti.chat.holder.MbtiChatViewHolder
import com.jaltabex.lxy.mbti.databinding.LayoutMbtiAnswerMessageBinding
import com.jaltabex.lxy.mbti.model.MbtiChatMessage
import com.jaltabex.lxy.uikit.multitype.IMultiItemDelegate
import com.jaltabex.lxy.uikit.payload.Payload
import com.jaltabex.lxy.uikit.payload.isEmpty
import com.jaltabex.lxy.uikit.payload.merge

class MbtiAnswerMessageDelegate(private val retry: () -> Unit) :
    IMultiItemDelegate<MbtiChatMessage.AnswerMessage, MbtiAnswerMessageDelegate.MbtiAnswerMessageViewHolder> {

    override val itemViewType: Int
        get() = MbtiChatAdapter.ITEM_TYPE_ANSWER


    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): MbtiAnswerMessageViewHolder {
        return MbtiAnswerMessageViewHolder(
            LayoutMbtiAnswerMessageBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun onBindViewHolder(
        holder: MbtiAnswerMessageViewHolder,
        position: Int,
        item: MbtiChatMessage.AnswerMessage
    ) {
        holder.onBindData(item, position)
    }


    override fun onBindViewHolder(
        holder: MbtiAnswerMessageViewHolder,
        position: Int,
        item: MbtiChatMessage.AnswerMessage,
        payloads: List<Any>
    ) {
        // Several queued payloads collapse into one value whose set bits name the parts to
        // refresh.
        val state = Payload.merge(payloads)
        if (state.isEmpty()) {
            if (MbtiChatMessage.AnswerMessage.STATE == 0) {
                holder.updateStatus(item.state)
            } else {
                onBindViewHolder(holder, position, item)
            }
        } else {
            // Walk the set bits of the merged payload, lowest first
            var values = state.values
            while (values != 0) {
                // Clearing the lowest set bit leaves rest, so values minus rest is that bit alone:
                // for values 6 (binary 110), rest is 4 and the bit is 2; then values 4 gives rest
                // 0 and the bit 4.
                val rest = values and (values - 1)
                // A STATE bit refreshes only the loading and retry views; any other bit triggers a
                // full rebind, once for each such bit.
                when (values - rest) {
                    MbtiChatMessage.AnswerMessage.STATE -> {
                        holder.updateStatus(item.state)
                    }

                    else -> onBindViewHolder(holder, position, item)
                }
                values = rest
            }
        }
    }

    inner class MbtiAnswerMessageViewHolder(private val binding: LayoutMbtiAnswerMessageBinding) :
        MbtiChatViewHolder<MbtiChatMessage.AnswerMessage>(binding) {


        /**
         * State 1 shows the spinner, -1 shows the retry button, and any other value hides both.
         */
        fun updateStatus(state: Int) {
            binding.loading.visibility = if (state == 1) View.VISIBLE else View.GONE
            binding.retry.visibility = if (state == -1) View.VISIBLE else View.GONE
        }

        override fun onBindData(data: MbtiChatMessage.AnswerMessage, position: Int) {
            binding.msgTxt.text = data.text
            Glide.with(binding.avatar).load(data.avatar).into(binding.avatar)
            binding.loading.visibility = if (data.state == 1) View.VISIBLE else View.GONE
            binding.retry.visibility = if (data.state == -1) View.VISIBLE else View.GONE
            // The listener is set again on every full bind, so it calls the retry callback passed
            // to this delegate.
            binding.retry.setOnClickListener {
                retry()
            }
        }
    }
}
