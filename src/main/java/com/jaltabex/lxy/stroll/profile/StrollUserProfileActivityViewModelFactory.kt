/*
 * Returns the activity's default ViewModelProvider.Factory. The factory is read on each call, not
 * when this object is constructed.
 */
package com.jaltabex.lxy.stroll.profile

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class StrollUserProfileActivityViewModelFactory(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
