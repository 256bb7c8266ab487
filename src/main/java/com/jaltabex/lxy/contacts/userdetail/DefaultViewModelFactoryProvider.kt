/*
 * Supplies the activity's default ViewModel factory as a Function0, reading it from the activity
 * on each invocation.
 */
package com.jaltabex.lxy.contacts.userdetail

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0

class DefaultViewModelFactoryProvider(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }

}
