/*
 * Returns the activity's ViewModelStore, read at call time, for use as a store producer function.
 */
package com.jaltabex.lxy.stroll.profile

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class StrollUserProfileActivityViewModelStoreProducer(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
