/*
 * Returns the activity's ViewModelStore on each call, so the ViewModels it holds are scoped to
 * that activity.
 */
package com.jaltabex.lxy.map

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
