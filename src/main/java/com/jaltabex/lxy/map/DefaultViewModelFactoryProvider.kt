/*
 * Returns the activity's default ViewModel factory each time it is invoked, so the factory is read
 * on demand rather than at construction.
 */
package com.jaltabex.lxy.map

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProvider(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
