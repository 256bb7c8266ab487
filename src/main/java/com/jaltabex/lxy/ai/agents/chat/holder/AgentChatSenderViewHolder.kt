/*
 * Sender-side chat holder that shows the send state of an outgoing message. Both a fresh bind and
 * a local message change route the status through updateStatus, which subclasses can override,
 * using the views they supply through loadingView and statusView.
 */
package com.jaltabex.lxy.ai.agents.chat.holder

import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.viewbinding.ViewBinding
import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.ai.agents.bean.MESSAGE_STATUS_SEND_ERROR
import com.jaltabex.lxy.ai.agents.bean.MESSAGE_STATUS_SEND_LOADING
import com.jaltabex.lxy.ai.agents.bean.MESSAGE_STATUS_SEND_RETRYING
import com.jaltabex.lxy.ai.agents.db.LocalAgentMessage

abstract class AgentChatSenderViewHolder<T: AgentMessage>(
    binding: ViewBinding,
    lifecycleScope: LifecycleCoroutineScope
) : AgentsChatBindingViewHolder<T>(binding, lifecycleScope, { _, _ -> }) {

    override fun onLocalMessageChanged(msg: LocalAgentMessage) {
        super.onLocalMessageChanged(msg)
        // The status is re-applied after the base class handles the change.
        updateStatus(msg.status)
    }

    abstract fun loadingView(): View

    abstract fun statusView(): View

    open fun updateStatus(status: Int) {
        // The spinner appears only while sending or retrying and only when the message's
        // firstPosition is true.
        loadingView().isVisible = (status == MESSAGE_STATUS_SEND_LOADING || status == MESSAGE_STATUS_SEND_RETRYING) && message.firstPosition
        if (status == MESSAGE_STATUS_SEND_ERROR) {
            statusView().isVisible = true
            // The listener is reassigned on each error update; a tap hands the current message to
            // onItemRetry.
            statusView().setOnClickListener {
                listener?.onItemRetry(message)
            }
        } else {
            statusView().isGone = true
        }
    }

    override fun onBindData(data: T, position: Int) {
        super.onBindData(data, position)
        updateStatus(data.status)
    }
}
