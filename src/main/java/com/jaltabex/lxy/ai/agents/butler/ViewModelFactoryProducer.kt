/*
 * Picks the ViewModelProvider.Factory for a view model. It uses the owner's default factory when
 * the owner offers one, and otherwise falls back to the fragment's default factory.
 */
package com.jaltabex.lxy.ai.agents.butler

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class ViewModelFactoryProducer(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Lambda<ViewModelProvider.Factory>(0),
    () -> ViewModelProvider.Factory {

    /**
     * Reading ownerDelegate.value runs the Lazy initializer on the first call, so the owner is
     * resolved only when a factory is requested.
     */
    override fun invoke(): ViewModelProvider.Factory = ownerDelegate.value.let { owner ->
        if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelProviderFactory
        } else null
    } ?: fragment.defaultViewModelProviderFactory
}
