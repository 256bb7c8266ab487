/*
 * Binding-based chat holder that takes no sub-type callback and passes a no-op one to
 * AgentsChatBindingViewHolder.
 */
package com.jaltabex.lxy.ai.agents.chat.holder

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.viewbinding.ViewBinding
import com.jaltabex.lxy.ai.agents.bean.AgentMessage

abstract class AgentsStableChatBindingViewHolder<T: AgentMessage>(
    binding: ViewBinding,
    lifecycleScope: LifecycleCoroutineScope
) : AgentsChatBindingViewHolder<T>(
    binding, lifecycleScope, { _, _ -> }
)
