/*
 * Supplies the ViewModelProvider.Factory used to build view models. It returns the owner's default
 * factory when the owner offers one, and otherwise the fragment's default factory.
 */
package com.jaltabex.lxy.ai.agents.findfriend

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Simple wrapper class to get factory with fallback to fragment's default.
 */
class ViewModelFactoryProducer(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading the lazy delegate resolves the owner here, at the first call.
        val owner = ownerDelegate.value
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelProviderFactory
        } else {
            // Used for an owner that only provides a ViewModelStore and has no default factory.
            fragment.defaultViewModelProviderFactory
        }
    }
}
