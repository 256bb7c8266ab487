/*
 * Supplies the activity's view model store when invoked, so view models are scoped to that
 * activity.
 */
package com.jaltabex.lxy.ai.agents.chat

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelsStoreProducer(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
