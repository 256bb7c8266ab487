/*
 * Adapts a view binding to AgentsChatViewHolder by passing it the binding's root view, along with
 * the lifecycle scope and sub-type callback unchanged.
 */
package com.jaltabex.lxy.ai.agents.chat.holder

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.viewbinding.ViewBinding
import com.jaltabex.lxy.ai.agents.bean.AgentMessage

abstract class AgentsChatBindingViewHolder<T: AgentMessage>(
    binding: ViewBinding,
    lifecycleScope: LifecycleCoroutineScope,
    onSubTypeChanged: (Long /*id*/, Int /*subType*/) -> Unit
) : AgentsChatViewHolder<T>(binding.root, lifecycleScope, onSubTypeChanged) {
}
