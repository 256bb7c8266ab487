/*
 * Supplies ViewModel creation extras on demand, preferring the caller's optional producer and
 * falling back to the activity's defaults.
 */
package com.jaltabex.lxy.contacts.userdetail

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0

class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val creationExtrasCompat = extrasProducer?.invoke()
        // A missing producer and a producer that returns null both fall back to the activity's
        // defaults.
        return creationExtrasCompat ?: activity.defaultViewModelCreationExtras
    }
}
