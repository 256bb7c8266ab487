/*
 * Produces the ViewModelStore of a lazily resolved owner.
 */
package com.jaltabex.lxy.ai.agents.butler

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class ViewModelStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : Lambda<ViewModelStore>(0), () -> ViewModelStore {

    /**
     * The first call resolves the owner, and later calls reuse the owner that Lazy has cached.
     */
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore

}
