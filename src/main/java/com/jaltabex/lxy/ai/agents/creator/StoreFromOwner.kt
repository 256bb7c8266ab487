/*
 * Returns the ViewModelStore of the lazily held owner; the first invoke forces that owner's
 * initialization.
 */
package com.jaltabex.lxy.ai.agents.creator

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class StoreFromOwner(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
