/*
 * Supplies the CreationExtras used to create a view model. An explicit producer is used first,
 * then the owner's default extras, and otherwise empty extras.
 */
package com.jaltabex.lxy.ai.agents.butler

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Lambda<CreationExtras>(0), () -> CreationExtras {

    override fun invoke(): CreationExtras {
        // The producer returns non-null extras, so the owner Lazy is read only when no producer
        // was given.
        return extrasProducer?.invoke() ?: ownerDelegate.value.let { owner ->
            if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelCreationExtras
            } else {
                // An owner without default-factory support yields CreationExtras.Empty.
                CreationExtras.Empty
            }
        }
    }
}
