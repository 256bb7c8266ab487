/*
 * Supplies CreationExtras for view model creation. The given producer's result is used when the
 * producer exists and returns non-null. Otherwise the owner's default extras are used, or empty
 * extras if the owner has no default factory.
 */
package com.jaltabex.lxy.ai.agents.findfriend

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Simple wrapper class to get creation extras with fallback to owner's defaults.
 */
class ViewModelCreationExtrasProducer2(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        extrasProducer?.invoke()?.let { return it }
        // The lazy owner is read only when the producer is absent or returns null.
        val owner = ownerDelegate.value
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
    }
}
