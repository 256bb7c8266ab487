/*
 * Receiver-side chat holder that adds nothing of its own and passes the binding, scope and
 * sub-type callback straight to AgentsChatBindingViewHolder.
 */
package com.jaltabex.lxy.ai.agents.chat.holder

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.viewbinding.ViewBinding
import com.jaltabex.lxy.ai.agents.bean.AgentMessage

abstract class AgentChatReceiverViewHolder<T: AgentMessage>(
    binding: ViewBinding,
    lifecycleScope: LifecycleCoroutineScope,
    onSubTypeChanged: (Long /*id*/, Int /*subType*/) -> Unit
) : AgentsChatBindingViewHolder<T>(binding, lifecycleScope, onSubTypeChanged) {
}
