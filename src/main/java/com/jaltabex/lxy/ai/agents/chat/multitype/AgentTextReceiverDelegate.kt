/*
 * Shows received chat text as markdown in a nested RecyclerView, with one view per markdown node
 * and separate layouts for fenced code blocks and tables. A bind with no recognised payload runs
 * onBindData, which refreshes status visibility, text and actions and sets the click listeners. A
 * payload bind splits the merged flags into single bits and refreshes only text, status or
 * actions. The holder's local-message and play-progress callbacks re-render the text and report
 * the message id through onGenerating. Every holder's nested list draws its node views from one
 * shared pool.
 */
package com.jaltabex.lxy.ai.agents.chat.multitype

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.ai.agents.R
import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.ai.agents.bean.MESSAGE_STATUS_RECEIVE_ERROR
import com.jaltabex.lxy.ai.agents.bean.MESSAGE_STATUS_RECEIVE_ERROR_BANNED
import com.jaltabex.lxy.ai.agents.bean.MESSAGE_STATUS_RECEIVE_GENERATING
import com.jaltabex.lxy.ai.agents.bean.MESSAGE_STATUS_RECEIVE_OR_SEND_SUCCESS
import com.jaltabex.lxy.ai.agents.bean.MESSAGE_STATUS_RECEIVE_THINKING
import com.jaltabex.lxy.ai.agents.chat.holder.AgentChatReceiverViewHolder
import com.jaltabex.lxy.ai.agents.chat.holder.IAgentsChatterItemClickListener
import com.jaltabex.lxy.ai.agents.databinding.ListItemAgentChatTextReceiverBinding
import com.jaltabex.lxy.ai.agents.db.LocalAgentMessage
import com.jaltabex.lxy.uikit.payload.Payload
import com.jaltabex.lxy.uikit.payload.isEmpty
import com.jaltabex.lxy.uikit.payload.merge
import com.jaltabex.lxy.uikit.rv.RecyclerItemTouchListener
import io.noties.markwon.recycler.MarkwonAdapter
import io.noties.markwon.recycler.SimpleEntry
import io.noties.markwon.recycler.table.TableEntry
import io.noties.markwon.Markwon
import org.commonmark.ext.gfm.tables.TableBlock
import org.commonmark.node.FencedCodeBlock

class AgentTextReceiverDelegate(
    private val scope: LifecycleCoroutineScope,
    listener: IAgentsChatterItemClickListener,
    private val markwon: Markwon,
    private val onGenerating: (String) -> Unit,
    private val onSubTypeChanged: (Long, Int) -> Unit,
) : AgentBaseMultiItemDelegate<AgentMessage.TextMessageReceiver, AgentTextReceiverDelegate.TextReceiverVH>(
    4, listener
) {
    /**
     * One pool per delegate instance, handed to each holder's nested list, so node views scrolled
     * out in one row can be reused by another row.
     */
    private val sharedPool = RecyclerView.RecycledViewPool()

    companion object {
        const val TAG = "AgentTextReceiverDelegate"
    }

    inner class TextReceiverVH(
        private val binding: ListItemAgentChatTextReceiverBinding,
        onSubTypeChanged: (Long, Int) -> Unit,
    ) : AgentChatReceiverViewHolder<AgentMessage.TextMessageReceiver>(binding, scope, onSubTypeChanged) {

        /**
         * Built on first access, which happens in init, so each holder gets its adapter when it is
         * constructed. Nodes that are not code blocks or tables use the plain node layout with a
         * TextView root.
         */
        private val markwonAdapter: MarkwonAdapter by lazy {
            MarkwonAdapter.builderTextViewIsRoot(R.layout.markwon_adapter_node)
                .include(FencedCodeBlock::class.java, SimpleEntry.create(R.layout.markwon_adapter_node_code_block, R.id.text_view))
                .include(TableBlock::class.java, TableEntry.create { builder ->
                    builder
                        .tableLayout(R.layout.markwon_adapter_node_table_block, R.id.table_layout)
                        .textLayoutIsRoot(R.layout.markwon_view_table_entry_cell)
                })
                .build()
        }

        init {
            // Without an item animator, the repeated notifyItemChanged calls made while text
            // updates redraw the node in place instead of running change animations.
            binding.msgGen.itemAnimator = null
            binding.msgGen.adapter = markwonAdapter
            binding.msgGen.setRecycledViewPool(sharedPool)
            val context = itemView.context
            binding.msgGen.addOnItemTouchListener(
                RecyclerItemTouchListener(context, ReceiverTouchCallback(this))
            )
        }

        /** Id of the message whose markdown the nested list currently shows. */
        private var renderedMid: String? = null

        /**
         * The item count is read before and after the call so only the affected range is notified.
         * When the holder moves to another message, the whole nested list is refreshed.
         */
        private fun notifyMarkwonUpdate(text: String) {
            val originalSize = markwonAdapter.itemCount
            markwonAdapter.setMarkdown(markwon, text)
            val newSize = markwonAdapter.itemCount
            // Must be computed before renderedMid is overwritten on the next line; otherwise every
            // update would look like the same message.
            val sameMessage = renderedMid == message.mid
            renderedMid = message.mid

            // Example: the same message grows from 3 to 5 nodes, so node 2 is re-bound because its
            // text may have grown, and nodes 3 and 4 are inserted.
            if (!sameMessage) {
                // A recycled holder now shows another message, so the old node positions say
                // nothing about the new ones.
                markwonAdapter.notifyDataSetChanged()
            } else if (originalSize == 0) {
                markwonAdapter.notifyItemRangeInserted(0, newSize)
            } else if (newSize > originalSize) {
                // 只更新最后一个 item
                markwonAdapter.notifyItemChanged(originalSize - 1)
                // 提示将新增加的所有项都进行展示
                markwonAdapter.notifyItemRangeInserted(originalSize, newSize - originalSize)
            } else if (newSize == originalSize && newSize > 0) {
                // With an unchanged node count, the code treats the last node as the only one that
                // changed, which matches text that grows at its end.
                markwonAdapter.notifyItemChanged(newSize - 1)
            } else {
                // Only reached when the same message now has fewer nodes than before. A zero
                // original count is handled above.
                markwonAdapter.notifyDataSetChanged()
            }
        }

        /**
         * Text and subType come from the local record, but status is re-applied from the bound
         * message. onGenerating is called on every such change, whatever the status.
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

        /**
         * onGenerating runs only when the status is success, so progress ticks during other states
         * do not report the id.
         */
        override fun onPlayProgressChanged(progress: Int) {
            super.onPlayProgressChanged(progress)
            updateText()
            updateActions()
            if (message.status == MESSAGE_STATUS_RECEIVE_OR_SEND_SUCCESS) {
                onGenerating(message.mid)
            }
        }

        fun updateCurrentStatus() {
            updateStatus(message.status)
        }

        fun updateActions() {
        }

        /**
         * The nested list is hidden only for an error with empty text. Statuses not listed leave a
         * recycled holder's previous visibility as it was.
         */
        fun updateStatus(status: Int) {
            when (status) {
                MESSAGE_STATUS_RECEIVE_OR_SEND_SUCCESS,
                MESSAGE_STATUS_RECEIVE_GENERATING -> {
                    binding.msgGen.isVisible = true
                }
                MESSAGE_STATUS_RECEIVE_THINKING -> {
                    binding.msgGen.isVisible = true
                }
                MESSAGE_STATUS_RECEIVE_ERROR -> {
                    binding.msgGen.isVisible = message.text.isNotEmpty()
                }
                MESSAGE_STATUS_RECEIVE_ERROR_BANNED -> {
                    binding.msgGen.isVisible = true
                }
            }
        }

        fun updateText() {
            val text = if (message.text.isNotEmpty()) {
                // A negative playProgress shows the full text. Otherwise a prefix is shown:
                // "Hello" with progress 3 gives "Hel". Progress 10 makes substring throw, so the
                // full "Hello" is used.
                val display = if (message.playProgress < 0) {
                    message.text
                } else {
                    runCatching { message.text.substring(0, message.playProgress) }
                        .getOrNull()
                        ?: message.text
                }
                display
            } else {
                ""
            }
            // Empty text is still passed on, so the nested list shrinks and old nodes are cleared.
            notifyMarkwonUpdate(text)
        }

        override fun onBindData(data: AgentMessage.TextMessageReceiver, position: Int) {
            super.onBindData(data, position)
            updateCurrentStatus()
            updateText()
            updateActions()
            // The listeners read the holder's message when clicked rather than capturing data, so
            // they always act on the message currently bound.
            itemView.setOnClickListener {
                listener?.onItemClick(message)
            }
            itemView.setOnLongClickListener {
                listener?.onItemLongClick(itemView, message) ?: false
            }
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): TextReceiverVH {
        val binding = ListItemAgentChatTextReceiverBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TextReceiverVH(binding, onSubTypeChanged)
    }

    override fun onBindViewHolder(holder: TextReceiverVH, position: Int, item: AgentMessage.TextMessageReceiver, payloads: List<Any>) {
        // Runs before any payload handling, so the updaters read the new item's fields.
        holder.updateData(item)

        fun bindPayload(payload: Int) {
            when (payload) {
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
                    // Flag 0, and any bit that matches none of the cases, falls back to the base
                    // delegate's full bind once per such bit.
                    super@AgentTextReceiverDelegate.onBindViewHolder(holder, position, item)
                }
            }
        }

        val merged = Payload.merge(payloads)
        if (merged.isEmpty()) {
            bindPayload(0)
        } else {
            // 依次取出最低的标志位
            var values = merged.values
            while (values != 0) {
                // Clears the lowest set bit. For values 6: rest is 5 and 6 = 4, which emits 2.
                // Next, rest is 3 and 4 = 0, which emits 4 and ends the loop.
                val rest = (values - 1) and values
                bindPayload(values - rest)
                values = rest
            }
        }
    }
}
