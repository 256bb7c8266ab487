/*
 * Renders the conversation list as a ListAdapter whose view type is each item's itemType, a layout
 * resource id that onCreateViewHolder maps to a holder class. Each holder gets click and
 * long-click callbacks at creation; these look the item up by position and pass it to the
 * listeners set through the two setters. Every bind also reports exposure events. Chat items
 * report once per distinct last message id. The who-watched-me item reports once, until a
 * committed list without it re-arms the report.
 */
package com.jaltabex.lxy.imkit.conversations.threads.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.database.utils.ThreadBizExtHelper
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import org.json.JSONObject
import unnamed.JsonUtils2

@Suppress("MemberVisibilityCanBePrivate")
class ConversationAdapter : ListAdapter<MessageItem, MessageViewHolder<out MessageItem>>(DIFF_CALLBACK) {

    /**
     * Last message ids already reported. The list is never cleared, so each id is reported at most
     * once per adapter instance, and a thread reports again only when its last message id changes.
     */
    private val threadLogged = mutableListOf<String>()
    /**
     * Starts true, so nothing is reported until a commit sets it false. traceWhoWatchedMeExposed
     * sets it back to true after one report.
     */
    private var isWhoWatchedMeExposed = true

    private var onRecyclerViewItemClickListener: (model: MessageItem, position: Int) -> Unit =
        { _, _ -> }
    private var onRecyclerViewLongItemClickListener: (view: View, model: MessageItem) -> Boolean =
        { _, _ -> true }

    override fun getItemId(position: Int): Long = position.toLong()
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return item.itemType
    }

    fun setOnRecyclerViewItemClickListener(listener: (model: MessageItem, position: Int) -> Unit) {
        onRecyclerViewItemClickListener = listener
    }

    fun setOnRecyclerViewLongItemClickListener(listener: (view: View, model: MessageItem) -> Boolean) {
        onRecyclerViewLongItemClickListener = listener
    }

    override fun submitList(list: List<MessageItem>?) {
        super.submitList(list) {
            // Runs after the diff is applied. For a null list the expression is null, and null !=
            // false is true, so both a null list and a list without the item re-arm the report.
            if (list?.none { it is WhoWatchedMeMessageItem } != false) {
                isWhoWatchedMeExposed = false
            }
        }
    }

    override fun submitList(list: List<MessageItem>?, commitCallback: Runnable?) {
        super.submitList(list) {
            if (list?.none { it is WhoWatchedMeMessageItem } != false) {
                isWhoWatchedMeExposed = false
            }
            // The caller's callback runs after the flag update, so it already sees the re-armed
            // state.
            commitCallback?.run()
        }
    }

    override fun onBindViewHolder(holder: MessageViewHolder<out MessageItem>, position: Int) {
        val item = getItem(position)
        (holder as MessageViewHolder<MessageItem>).onBindData(item, position)
        // Tracing runs on every bind, including rebinds forced by the diff; the trace methods hold
        // the de-duplication.
        when(item) {
            is ChatMessageItem -> traceThreadExposed(item)
            is WhoWatchedMeMessageItem -> traceWhoWatchedMeExposed(item)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MessageViewHolder<MessageItem> {
        // viewType is the item's itemType. Any value not listed gets an empty FrameLayout holder
        // whose onBindData does nothing.
        val holder = when (viewType) {
            R.layout.list_item_threads_list -> MessageConversationViewHolder(parent)
            R.layout.list_item_threads_contact_apply -> MessageApplyViewHolder(parent)
            R.layout.list_item_threads_list_may_known_person -> RecommendPersonViewHolder(parent)
            R.layout.list_item_threads_list_who_watched_me -> MessageWhoWatchedMeViewHolder(parent)
            R.layout.list_item_threads_ai_agent -> MessageAiAgentViewHolder.createVH(parent)
            else -> object : MessageViewHolder<MessageItem>(FrameLayout(parent.context)) {}
        } as MessageViewHolder<MessageItem>
        holder.bindOnClickCallback { position ->
            runCatching {
                onRecyclerViewItemClickListener(getItem(position), position)
            }
        }
        holder.bindOnLongClickCallback {
            // An out-of-range position returns false, so the long press is not consumed.
            val item = runCatching { getItem(it) }.getOrElse { return@bindOnLongClickCallback false }
            onRecyclerViewLongItemClickListener(holder.itemView, item)
        }
        return holder
    }

    private fun traceThreadExposed(data: ChatMessageItem?) {
        data ?: return
        val chatItem = data.chatItem ?: return
        // Null or empty ids are never recorded, so they are never reported.
        if (!chatItem.lastMsgMid.isNullOrEmpty() &&
            !threadLogged.contains(chatItem.lastMsgMid)
        ) {
            threadLogged.add(chatItem.lastMsgMid!!)
        } else {
            return
        }
        if (chatItem.bizType == 22) {
            // If bizExtension fails to parse as JSON, runCatching skips the event. Keys missing
            // from the JSON are reported as 0 by optInt.
            runCatching {
                val json = JSONObject(chatItem.bizExtension)
                appManager.monitor.event.onEvent(
                    EventId.KX_PBCJGUIDE_MES_SHOW, EventReportType.SHOW, hashMapOf(
                        "tuid" to chatItem.chatId,
                        "sourcetype" to json.optInt("sourceType"),
                        "subtype" to json.optInt("subType")
                    )
                )
            }
        }
    }

    private fun traceWhoWatchedMeExposed(item: WhoWatchedMeMessageItem) {
        if (!isWhoWatchedMeExposed) {
            val model = item.model
            appManager.monitor.event.onEvent(
                EventId.KX_HOMEPAGE_LANDING_PAGE_MSG_SHOW, EventReportType.SHOW, hashMapOf(
                    "name" to model.title,
                    "content" to model.desc,
                    "biz" to model.bizType
                )
            )
            isWhoWatchedMeExposed = true
        }
    }

    private fun parseFriendMomentsMessage(
        bizType: Int,
        messageType: Int,
        contactRelate: String?,
        bizExtension: String?
    ): ThreadBizExtHelper.BizExt? {
        if (bizType != 0 || messageType != 28) return null
        if ("88888003" == contactRelate) return null
        if (bizExtension.isNullOrEmpty()) return null
        val model = JsonUtils2.fromJson(
            bizExtension,
            ThreadBizExtHelper.BizExt::class.java
        )
        if (model == null || model.richMessage == null) return null
        if (model.richMessage?.showType == 9 ||
            model.richMessage?.showType == 8
        ) {
            return model
        }
        return null

    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<MessageItem>() {
            override fun areItemsTheSame(oldItem: MessageItem, newItem: MessageItem): Boolean {
                // updateTime is part of identity, so an item whose update time changes from 100 to
                // 200 is matched as a removal plus an insertion rather than as a change.
                return oldItem.itemType == newItem.itemType
                        && oldItem.rank == newItem.rank
                        && oldItem.updateTime == newItem.updateTime
            }

            /**
             * 强制调用 onBindViewHolder
             */
            override fun areContentsTheSame(oldItem: MessageItem, newItem: MessageItem): Boolean {
                return false
            }
        }
    }
}
