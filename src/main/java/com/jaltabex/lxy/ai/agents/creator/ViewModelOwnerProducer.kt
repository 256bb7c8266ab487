/*
 * Zero-argument function producing a ViewModelStoreOwner by casting ownerProducer's result.
 */
package com.jaltabex.lxy.ai.agents.creator

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class ViewModelOwnerProducer(private val ownerProducer: () -> Any?) : Lambda<ViewModelStoreOwner>(0),
    () -> ViewModelStoreOwner {
    /**
     * A null or non-owner result makes this cast throw.
     */
    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
