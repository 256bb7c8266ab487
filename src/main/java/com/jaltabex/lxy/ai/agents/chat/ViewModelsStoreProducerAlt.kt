/*
 * Returns the activity's view model store on each call, scoping created view models to this
 * activity.
 */
package com.jaltabex.lxy.ai.agents.chat

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelsStoreProducerAlt(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
