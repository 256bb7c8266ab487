/*
 * Picks the ViewModelProvider.Factory for a lookup. It uses the owner's default factory when the
 * owner offers one, and otherwise falls back to the fragment's default factory.
 */
package com.jaltabex.lxy.ai.agents.creator

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class FactoryFromOwner(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // The first read of the lazy delegate runs its initializer, and later reads reuse the same
        // owner.
        val owner = ownerDelegate.value
        return (owner as? HasDefaultViewModelProviderFactory)
            ?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
