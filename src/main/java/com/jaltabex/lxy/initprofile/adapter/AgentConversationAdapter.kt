package com.jaltabex.lxy.initprofile.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jaltabex.lxy.initprofile.AgentAnswerSendState
import com.jaltabex.lxy.initprofile.AgentConversationMessage
import com.jaltabex.lxy.initprofile.databinding.ItemAgentConversationAgentMessageBinding
import com.jaltabex.lxy.initprofile.databinding.ItemAgentConversationSystemHintBinding
import com.jaltabex.lxy.initprofile.databinding.ItemAgentConversationUserMessageBinding

/**
 * The agent conversation: agent messages on one side (shown as far as typed so far), the user's
 * answers on the other with their send state, and system hints in the middle. Rows are keyed by
 * message id. Tapping the failure mark of an answer asks onRetryAnswer to send it again.
 */
class AgentConversationAdapter(
    private val avatarUrlProvider: () -> String?,
    private val onRetryAnswer: (Long) -> Unit
) : ListAdapter<AgentConversationMessage, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        private const val TYPE_AGENT = 0
        private const val TYPE_USER = 1
        private const val TYPE_HINT = 2

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<AgentConversationMessage>() {
            override fun areItemsTheSame(oldItem: AgentConversationMessage, newItem: AgentConversationMessage): Boolean =
                oldItem.id == newItem.id && oldItem::class == newItem::class

            override fun areContentsTheSame(oldItem: AgentConversationMessage, newItem: AgentConversationMessage): Boolean =
                oldItem == newItem
        }
    }

    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is AgentConversationMessage.AgentMessage -> TYPE_AGENT
        is AgentConversationMessage.UserMessage -> TYPE_USER
        is AgentConversationMessage.SystemHintMessage -> TYPE_HINT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_USER -> UserHolder(ItemAgentConversationUserMessageBinding.inflate(inflater, parent, false))
            TYPE_HINT -> HintHolder(ItemAgentConversationSystemHintBinding.inflate(inflater, parent, false))
            else -> AgentHolder(ItemAgentConversationAgentMessageBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is AgentConversationMessage.AgentMessage -> (holder as AgentHolder).bind(item)
            is AgentConversationMessage.UserMessage -> (holder as UserHolder).bind(item)
            is AgentConversationMessage.SystemHintMessage -> (holder as HintHolder).bind(item)
        }
    }

    private class AgentHolder(val binding: ItemAgentConversationAgentMessageBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: AgentConversationMessage.AgentMessage) {
            binding.messageTextView.text = item.displayText
        }
    }

    private inner class UserHolder(val binding: ItemAgentConversationUserMessageBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: AgentConversationMessage.UserMessage) {
            binding.answerTextView.text = item.answer
            binding.sendingProgress.visibility =
                if (item.sendState == AgentAnswerSendState.Sending) android.view.View.VISIBLE else android.view.View.GONE
            binding.failureView.visibility =
                if (item.sendState == AgentAnswerSendState.Failed) android.view.View.VISIBLE else android.view.View.GONE
            binding.failureView.setOnClickListener { onRetryAnswer(item.id) }
            val url = avatarUrlProvider()
            if (!url.isNullOrEmpty()) {
                Glide.with(binding.avatarImageView)
                    .load(url)
                    .apply(RequestOptions.circleCropTransform())
                    .into(binding.avatarImageView)
            }
        }
    }

    private class HintHolder(val binding: ItemAgentConversationSystemHintBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: AgentConversationMessage.SystemHintMessage) {
            binding.hintTextView.text = item.text
        }
    }
}
