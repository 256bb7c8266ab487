/*
 * Returns the activity's default view model provider factory on each call, usable where a factory
 * producer lambda is expected.
 */
package com.jaltabex.lxy.ai.agents.chat

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelsFactoryProducerAlt(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
