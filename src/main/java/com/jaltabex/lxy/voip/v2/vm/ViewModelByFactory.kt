package com.jaltabex.lxy.voip.v2.vm

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Lazily gets the activity's [VM] from its ViewModelStore, making it with [factory] the first
 * time (so a view model with constructor arguments survives configuration changes).
 */
inline fun <reified VM : ViewModel> ComponentActivity.viewModelByFactory(
    crossinline factory: () -> VM
): Lazy<VM> = lazy(LazyThreadSafetyMode.NONE) {
    ViewModelProvider(this, object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = factory() as T
    })[VM::class.java]
}
