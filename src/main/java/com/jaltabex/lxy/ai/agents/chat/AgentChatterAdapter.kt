/*
 * Builds the paging adapter for the agent chat list by registering one view delegate per
 * AgentMessage subclass in the base adapter's multiTypeDelegates. Each entry is keyed by the
 * delegate's own itemViewType and wraps the delegate together with the message class it renders,
 * so items and layouts are matched through that pair. Every delegate shares the lifecycle scope
 * and most take the click listener. Receiver delegates also get the onGenerating and
 * onSubTypeChanged callbacks. The text receiver also gets one Markwon renderer built from the
 * context and the openLink callback.
 */
package com.jaltabex.lxy.ai.agents.chat

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.ai.agents.chat.holder.AgentsChatViewHolder
import com.jaltabex.lxy.ai.agents.chat.holder.IAgentsChatterItemClickListener
import com.jaltabex.lxy.ai.agents.chat.markwon.buildMarkwon
import com.jaltabex.lxy.ai.agents.chat.multitype.AgentGapPlaceHolderDelegate
import com.jaltabex.lxy.ai.agents.chat.multitype.AgentImgReceiverDelegate
import com.jaltabex.lxy.ai.agents.chat.multitype.AgentImgSenderDelegate
import com.jaltabex.lxy.ai.agents.chat.multitype.AgentPromptDelegate
import com.jaltabex.lxy.ai.agents.chat.multitype.AgentSysNoticeDelegate
import com.jaltabex.lxy.ai.agents.chat.multitype.AgentTaskSenderDelegate
import com.jaltabex.lxy.ai.agents.chat.multitype.AgentTextReceiverDelegate
import com.jaltabex.lxy.ai.agents.chat.multitype.AgentTextSenderDelegate
import com.jaltabex.lxy.ai.agents.chat.multitype.AgentTimeSeparatorDelegate
import com.jaltabex.lxy.ai.agents.chat.multitype.AgentVhCardDelegate
import com.jaltabex.lxy.ai.agents.chat.multitype.AgentVhCardFinishDelegate
import com.jaltabex.lxy.uikit.multitype.MultiTypePagingDataAdapter
import io.noties.markwon.Markwon

// 适配器
class AgentChatterAdapter(
    val context: Context,
    scope: LifecycleCoroutineScope,
    val listener: IAgentsChatterItemClickListener,
    val openLink: (url: String) -> Unit,
    onGenerating: (block: String) -> Unit,
    onSubTypeChanged: (ts:Long, type:Int) -> Unit,
) : MultiTypePagingDataAdapter<AgentMessage, AgentsChatViewHolder<AgentMessage>>() {

    /**
     * Lazy, but first read inside init when the text receiver delegate is built, so one Markwon
     * instance is made per adapter and shared by every text receiver item.
     */
    private val markwon: Markwon by lazy {
        buildMarkwon(context, openLink)
    }

    init {
        // All registration happens in this one block at construction, before any item can be
        // bound, so the adapter never meets a registered message class without its delegate.
        multiTypeDelegates.run {
            // System notices take onSubTypeChanged as well; together with the text and image
            // receivers, three delegates get that callback.
            val sysNoticeDelegate = AgentSysNoticeDelegate(scope, listener, onSubTypeChanged)
            put(
                sysNoticeDelegate.itemViewType,
                DelegateWrapper(sysNoticeDelegate, AgentMessage.SystemNoticeMessage::class.java)
            )
            // The gap placeholder is the only delegate built from the scope alone, with no
            // listener or callbacks.
            val gapPlaceHolderDelegate = AgentGapPlaceHolderDelegate(scope)
            put(
                gapPlaceHolderDelegate.itemViewType,
                DelegateWrapper(gapPlaceHolderDelegate, AgentMessage.GapPlaceHolder::class.java)
            )
            // Prompts and time separators take only the scope and the click listener.
            val promptDelegate = AgentPromptDelegate(scope, listener)
            put(
                promptDelegate.itemViewType,
                DelegateWrapper(promptDelegate, AgentMessage.PromptMessage::class.java)
            )
            val timeSeparatorDelegate = AgentTimeSeparatorDelegate(scope, listener)
            put(
                timeSeparatorDelegate.itemViewType,
                DelegateWrapper(timeSeparatorDelegate, AgentMessage.AgentTimeSeparator::class.java)
            )
            // The only delegate given markwon, so link taps inside rendered replies reach the
            // handler that buildMarkwon received from openLink; it also reports onGenerating and
            // onSubTypeChanged.
            val textReceiverDelegate = AgentTextReceiverDelegate(scope, listener, markwon, onGenerating, onSubTypeChanged)
            put(
                textReceiverDelegate.itemViewType,
                DelegateWrapper(textReceiverDelegate, AgentMessage.TextMessageReceiver::class.java)
            )
            val textSenderDelegate = AgentTextSenderDelegate(scope, listener)
            put(
                textSenderDelegate.itemViewType,
                DelegateWrapper(textSenderDelegate, AgentMessage.TextMessageSender::class.java)
            )
            // The image receiver takes the same two callbacks as the text receiver, plus the
            // context instead of markwon.
            val imgReceiverDelegate = AgentImgReceiverDelegate(context, scope, listener, onGenerating, onSubTypeChanged)
            put(
                imgReceiverDelegate.itemViewType,
                DelegateWrapper(imgReceiverDelegate, AgentMessage.ImageMessageReceiver::class.java)
            )
            // The image sender, task sender and both card delegates take the context, scope and
            // listener but no callbacks.
            val imgSenderDelegate = AgentImgSenderDelegate(context, scope, listener)
            put(
                imgSenderDelegate.itemViewType,
                DelegateWrapper(imgSenderDelegate, AgentMessage.ImageMessageSender::class.java)
            )
            val taskSenderDelegate = AgentTaskSenderDelegate(context, scope, listener)
            put(
                taskSenderDelegate.itemViewType,
                DelegateWrapper(taskSenderDelegate, AgentMessage.TaskMessageSender::class.java)
            )
            // Finished cards have their own message class, VHCardFinishMessageReceiver, and their
            // own delegate, separate from regular card messages.
            val vhCardFinishDelegate = AgentVhCardFinishDelegate(context, scope, listener)
            put(
                vhCardFinishDelegate.itemViewType,
                DelegateWrapper(vhCardFinishDelegate, AgentMessage.VHCardFinishMessageReceiver::class.java)
            )
            val vhCardDelegate = AgentVhCardDelegate(context, scope, listener)
            put(
                vhCardDelegate.itemViewType,
                DelegateWrapper(vhCardDelegate, AgentMessage.VhCardMessageReceiver::class.java)
            )
        }
    }

    /**
     * Numeric view type ids, one per message kind, running from 0 to 11.
     */
    companion object {
        const val ITEM_TYPE_SYS_NOTICE = 0
        const val ITEM_TYPE_GAP_PLACEHOLDER = 1
        const val ITEM_TYPE_TIME_SEPARATOR = 2
        const val ITEM_TYPE_MSG_SENDER = 3
        const val ITEM_TYPE_MSG_RECEIVER = 4
        const val ITEM_TYPE_IMG_SENDER = 5
        const val ITEM_TYPE_IMG_RECEIVER = 6
        const val ITEM_TYPE_PROMPT = 7
        const val ITEM_TYPE_TASK = 8
        const val ITEM_TYPE_VH_CARD_FINISH = 9
        const val ITEM_TYPE_VH_CARD_RECEIVER = 10

        //富文本卡片
        const val ITEM_TYPE_RF_CARD_RECEIVER = 11
    }

    override fun getItemCount(): Int {
        return super.getItemCount()
    }

}
