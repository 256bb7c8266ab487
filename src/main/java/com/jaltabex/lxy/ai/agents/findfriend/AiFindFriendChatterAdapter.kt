/*
 * A paging chat adapter for the find-friend agent. The first init block registers one delegate per
 * AgentMessage subclass, keyed by that delegate's itemViewType, so each message class is bound and
 * rendered by its own delegate. Constructor callbacks go only to the delegates that take them. The
 * second init block registers a data observer that publishes each inserted range of items through
 * mReplyInserted, a StateFlow that callers collect.
 */
package com.jaltabex.lxy.ai.agents.findfriend

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.ai.agents.bean.RfRecommendUserInfo
import com.jaltabex.lxy.ai.agents.chat.holder.AgentsChatViewHolder
import com.jaltabex.lxy.ai.agents.chat.holder.IAgentsChatterItemClickListener
import com.jaltabex.lxy.ai.agents.chat.markwon.buildMarkwon
import com.jaltabex.lxy.ai.agents.chat.multitype.AgentGapPlaceHolderDelegate
import com.jaltabex.lxy.ai.agents.chat.multitype.AgentImgReceiverDelegate
import com.jaltabex.lxy.ai.agents.chat.multitype.AgentImgSenderDelegate
import com.jaltabex.lxy.ai.agents.chat.multitype.AgentPromptDelegate
import com.jaltabex.lxy.ai.agents.chat.multitype.AgentPureTextReceiverDelegate
import com.jaltabex.lxy.ai.agents.chat.multitype.AgentRfCardDelegate
import com.jaltabex.lxy.ai.agents.chat.multitype.AgentSysNoticeDelegate
import com.jaltabex.lxy.ai.agents.chat.multitype.AgentTaskSenderDelegate
import com.jaltabex.lxy.ai.agents.chat.multitype.AgentTextSenderDelegate
import com.jaltabex.lxy.ai.agents.chat.multitype.AgentTimeSeparatorDelegate
import com.jaltabex.lxy.ai.agents.chat.multitype.AgentVhCardDelegate
import com.jaltabex.lxy.ai.agents.chat.multitype.AgentVhCardFinishDelegate
import com.jaltabex.lxy.uikit.multitype.MultiTypePagingDataAdapter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * scope is passed to every delegate. openLink is used only by markwon, and the remaining callbacks
 * are handed to the specific delegates below.
 */
class AiFindFriendChatterAdapter(
    private val context: Context,
    scope: LifecycleCoroutineScope,
    private val listener: IAgentsChatterItemClickListener,
    private val openLink: (String) -> Unit,
    onGenerating: (msgID: String) -> Unit,
    onSubTypeChanged: (msgID: Long, subType: Int) -> Unit,
    resolveRfRecommendButtonState: (String) -> AiFindFriendRecommendButtonState,
    onRecommendCardShow: (AgentMessage.RfCardMessageReceiver, List<RfRecommendUserInfo>) -> Unit,
) : MultiTypePagingDataAdapter<AgentMessage, AgentsChatViewHolder<AgentMessage>>() {

    companion object {
        const val ITEM_TYPE_AI_FIND_FRIEND_TAIL = 12
    }

    /**
     * Built on first access, with openLink as the handler for link taps.
     */
    private val markwon by lazy { buildMarkwon(context, openLink) }

    init {
        // Each delegate's own itemViewType is the key in multiTypeDelegates, so the view types of
        // these delegates need to differ for every message class to keep its own delegate. The
        // system notice delegate receives onSubTypeChanged but not onGenerating.
        AgentSysNoticeDelegate(scope, listener, onSubTypeChanged).let { delegate ->
            multiTypeDelegates.put(
                delegate.itemViewType,
                DelegateWrapper(delegate, AgentMessage.SystemNoticeMessage::class.java)
            )
        }
        AgentGapPlaceHolderDelegate(scope).let { delegate ->
            multiTypeDelegates.put(
                delegate.itemViewType,
                DelegateWrapper(delegate, AgentMessage.GapPlaceHolder::class.java)
            )
        }
        // The tail item is the only message class here drawn by a delegate from this package
        // rather than the shared chat multitype package.
        AiFindFriendTailDelegate(scope).let { delegate ->
            multiTypeDelegates.put(
                delegate.itemViewType,
                DelegateWrapper(delegate, AgentMessage.AiFindFriendTail::class.java)
            )
        }
        AgentPromptDelegate(scope, listener).let {
            multiTypeDelegates.put(
                it.itemViewType,
                DelegateWrapper(it, AgentMessage.PromptMessage::class.java)
            )
        }
        AgentTimeSeparatorDelegate(scope, listener).let {
            multiTypeDelegates.put(
                it.itemViewType,
                DelegateWrapper(it, AgentMessage.AgentTimeSeparator::class.java)
            )
        }
        // The text receiver and the image receiver are the delegates that get both onGenerating
        // and onSubTypeChanged.
        AgentPureTextReceiverDelegate(scope, listener, onGenerating, onSubTypeChanged).let {
            multiTypeDelegates.put(
                it.itemViewType,
                DelegateWrapper(it, AgentMessage.TextMessageReceiver::class.java)
            )
        }
        AgentTextSenderDelegate(scope, listener).let {
            multiTypeDelegates.put(
                it.itemViewType,
                DelegateWrapper(it, AgentMessage.TextMessageSender::class.java)
            )
        }
        AgentImgReceiverDelegate(context, scope, listener, onGenerating, onSubTypeChanged).let {
            multiTypeDelegates.put(
                it.itemViewType,
                DelegateWrapper(it, AgentMessage.ImageMessageReceiver::class.java)
            )
        }
        AgentImgSenderDelegate(context, scope, listener).let {
            multiTypeDelegates.put(
                it.itemViewType,
                DelegateWrapper(it, AgentMessage.ImageMessageSender::class.java)
            )
        }
        AgentTaskSenderDelegate(context, scope, listener).let {
            multiTypeDelegates.put(
                it.itemViewType,
                DelegateWrapper(it, AgentMessage.TaskMessageSender::class.java)
            )
        }
        AgentVhCardFinishDelegate(context, scope, listener).let {
            multiTypeDelegates.put(
                it.itemViewType,
                DelegateWrapper(it, AgentMessage.VHCardFinishMessageReceiver::class.java)
            )
        }
        AgentVhCardDelegate(context, scope, listener).let {
            multiTypeDelegates.put(
                it.itemViewType,
                DelegateWrapper(it, AgentMessage.VhCardMessageReceiver::class.java)
            )
        }
        // This is the only delegate given resolveRfRecommendButtonState and onRecommendCardShow.
        // Recommendation button state and card-shown reporting therefore pass through it alone.
        AgentRfCardDelegate(
            context,
            scope,
            listener,
            resolveRfRecommendButtonState,
            onRecommendCardShow
        ).let {
            multiTypeDelegates.put(
                it.itemViewType,
                DelegateWrapper(it, AgentMessage.RfCardMessageReceiver::class.java)
            )
        }
    }

    /**
     * StateFlow ignores a value equal to the current one, so a later insert that yields an equal
     * list does not reach collectors again.
     */
    private val _replyInserted = MutableStateFlow<List<AgentMessage>?>(null)

    /**
     * The items most recently inserted into the list (a new reply, or a loaded page); null until
     * the first insert. The chat screen follows it to keep the newest message in view.
     */
    val mReplyInserted: StateFlow<List<AgentMessage>?> = _replyInserted.asStateFlow()

    init {
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                // The snapshot can contain null entries. filterNotNull drops them, so the
                // published list can be shorter than itemCount.
                val items = snapshot()
                // Clamps the range to the snapshot. For example, positionStart 8, itemCount 5 and
                // 10 items give end 10, so only items 8 and 9 are taken.
                val end = minOf(positionStart + itemCount, items.size)
                // When positionStart is negative or not below end, nothing is published, so
                // subList is never called with an out-of-range start.
                if (positionStart in 0 until end) {
                    // filterNotNull copies the subList view into a new list, so the published
                    // value does not change when the snapshot later changes.
                    _replyInserted.value = items.subList(positionStart, end).filterNotNull()
                }
            }
        })
    }
}
