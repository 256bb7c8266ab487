/*
 * Renders text messages received from the agent: the delegate builds TextReceiverVH and turns
 * payload flags into partial updates, and the holder writes status, text and actions into msgGen.
 * The holder also reacts to callbacks from its base holder. A local message change copies text and
 * subType into the bound message and refreshes every part. A playback progress change shows the
 * text only up to the progress position. onGenerating gets the message mid after every local
 * change, but after a progress change only when the message is in success status; onSubTypeChanged
 * is passed through to the base holder.
 */
package com.jaltabex.lxy.ai.agents.chat.multitype

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.ai.agents.bean.MESSAGE_STATUS_RECEIVE_ERROR
import com.jaltabex.lxy.ai.agents.bean.MESSAGE_STATUS_RECEIVE_ERROR_BANNED
import com.jaltabex.lxy.ai.agents.bean.MESSAGE_STATUS_RECEIVE_GENERATING
import com.jaltabex.lxy.ai.agents.bean.MESSAGE_STATUS_RECEIVE_OR_SEND_SUCCESS
import com.jaltabex.lxy.ai.agents.bean.MESSAGE_STATUS_RECEIVE_THINKING
import com.jaltabex.lxy.ai.agents.chat.holder.AgentChatReceiverViewHolder
import com.jaltabex.lxy.ai.agents.chat.holder.IAgentsChatterItemClickListener
import com.jaltabex.lxy.ai.agents.databinding.ListItemAgentChatPureTextReceiverBinding
import com.jaltabex.lxy.ai.agents.db.LocalAgentMessage
import com.jaltabex.lxy.uikit.payload.Payload
import com.jaltabex.lxy.uikit.payload.isEmpty
import com.jaltabex.lxy.uikit.payload.merge

/**
 * @Description 文本消息
 */
class AgentPureTextReceiverDelegate(
    private val scope: LifecycleCoroutineScope,
    listener: IAgentsChatterItemClickListener,
    private val onGenerating: (mid: String) -> Unit,
    private val onSubTypeChanged: (amid: Long, subType: Int) -> Unit
) : AgentBaseMultiItemDelegate<AgentMessage.TextMessageReceiver, AgentPureTextReceiverDelegate.TextReceiverVH>(
    4,
    listener
) {
    companion object {
        const val TAG = "AgentTextReceiverDelegate"
    }

    /**
     * The delegate's subtype callback is wrapped in a lambda and handed to the base holder, which
     * reports changes through it.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): TextReceiverVH {
        return TextReceiverVH(
            ListItemAgentChatPureTextReceiverBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false),
            onSubTypeChanged = { amid, subType ->
                onSubTypeChanged(amid, subType)
            })
    }

    override fun onBindViewHolder(
        holder: TextReceiverVH,
        position: Int,
        item: AgentMessage.TextMessageReceiver,
        payloads: List<Any>,
    ) {
        // The holder gets the newest item before any update runs, so the update methods read the
        // current message.
        holder.updateData(item)
        // All pending payloads are combined into one set of flag bits.
        val payload = Payload.merge(payloads)
        if (payload.isEmpty()) {
            when(0) {
                AgentMessage.TEXT -> {
                    holder.updateText()
                }
                AgentMessage.STATUS -> {
                    holder.updateCurrentStatus()
                }
                AgentMessage.ACTIONS -> {
                    holder.updateActions()
                }
                else -> {
                    super.onBindViewHolder(holder, position, item)
                }
            }
        } else {
            // 按位逐个取出最低位的 payload 标记
            var values = payload.values
            // Example: values 6 (binary 110) gives rest 4 and flag 2; then values 4 gives rest 0
            // and flag 4, and the loop ends.
            while (values != 0) {
                val rest = (values - 1) and values
                val flag = values - rest
                when(flag) {
                    AgentMessage.TEXT -> {
                        holder.updateText()
                    }
                    AgentMessage.STATUS -> {
                        holder.updateCurrentStatus()
                    }
                    AgentMessage.ACTIONS -> {
                        holder.updateActions()
                    }
                    else -> {
                        // Any bit other than the three known flags falls back to a full bind.
                        super.onBindViewHolder(holder, position, item)
                    }
                }
                values = rest
            }
        }
    }

    inner class TextReceiverVH(
        private val binding: ListItemAgentChatPureTextReceiverBinding,
        onSubTypeChanged: (amid: Long, subType: Int)->Unit
    ): AgentChatReceiverViewHolder<AgentMessage.TextMessageReceiver>(binding, scope, onSubTypeChanged) {

        /**
         * Set once when the holder is created; it reads message at click time, so it always copies
         * the message bound at that moment.
         */
        init {
            binding.msgGen.setOnLongClickListener {
                listener?.onTextCopy(it, message) ?: false
            }
        }

        /**
         * The text and subType are copied first, so the status, text and action refreshes that
         * follow show the new values.
         */
        override fun onLocalMessageChanged(msg: LocalAgentMessage) {
            super.onLocalMessageChanged(msg)
            message.text = msg.text
            message.subType = msg.subType
            updateStatus(message.status)
            updateText()
            updateActions()
            onGenerating(message.mid)
        }

        override fun onPlayProgressChanged(progress: Int) {
            super.onPlayProgressChanged(progress)
            updateText()
            updateActions()
            // Progress updates notify onGenerating only once the message has reached success
            // status.
            if (message.status == MESSAGE_STATUS_RECEIVE_OR_SEND_SUCCESS) {
                onGenerating(message.mid)
            }
        }

        fun updateCurrentStatus() {
            updateStatus(message.status)
        }

        /**
         * Statuses not listed here leave the visibility as it was.
         */
        fun updateStatus(status: Int) {
            when(status) {
                MESSAGE_STATUS_RECEIVE_OR_SEND_SUCCESS,
                MESSAGE_STATUS_RECEIVE_GENERATING -> {
                    binding.msgGen.visibility = View.VISIBLE
                }
                MESSAGE_STATUS_RECEIVE_THINKING -> {
                    binding.msgGen.visibility = View.VISIBLE
                }
                MESSAGE_STATUS_RECEIVE_ERROR -> {
                    // An error with no text hides the bubble; an error that already has partial
                    // text keeps it visible.
                    binding.msgGen.visibility = if (message.text.isNotEmpty()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
                MESSAGE_STATUS_RECEIVE_ERROR_BANNED -> {
                    binding.msgGen.visibility = View.VISIBLE
                }
            }
        }

        fun updateText() {
            if (message.text.isNotEmpty()) {
                // A negative playProgress shows the full text; otherwise only the first
                // playProgress characters are shown.
                binding.msgGen.text = if (message.playProgress < 0) {
                    message.text
                } else kotlin.runCatching {
                    // Example: for "hello", progress 3 shows "hel", while progress 9 throws,
                    // becomes null, and falls back to "hello".
                    message.text.substring(0, message.playProgress)
                }.getOrNull() ?: message.text
            } else {
                // Empty text clears the view, so a reused holder never shows an earlier message.
                binding.msgGen.text = ""
            }
        }

        fun updateActions() {
        }

        /**
         * A full bind refreshes status, text and actions, then sets click handlers that read the
         * message at click time.
         */
        override fun onBindData(data: AgentMessage.TextMessageReceiver, position: Int) {
            super.onBindData(data, position)
            updateCurrentStatus()
            updateText()
            updateActions()
            itemView.setOnClickListener {
                listener?.onItemClick(message)
            }
            itemView.setOnLongClickListener {
                listener?.onItemLongClick(itemView, message) ?: false
            }
        }
    }
}
