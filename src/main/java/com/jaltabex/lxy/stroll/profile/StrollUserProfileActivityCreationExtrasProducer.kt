/*
 * Supplies CreationExtras for view model creation. It uses the caller's producer when one is
 * given, and otherwise falls back to the activity's default extras.
 */
package com.jaltabex.lxy.stroll.profile

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class StrollUserProfileActivityCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
