/*
 * Exposes the activity's ViewModel store as a Function0, reading it from the activity at each
 * invocation.
 */
package com.jaltabex.lxy.contacts.userdetail

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0

class ViewModelStoreProvider (private val activity: ComponentActivity) : Function0<ViewModelStore>{
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
