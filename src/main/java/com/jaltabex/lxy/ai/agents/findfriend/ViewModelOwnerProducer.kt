package com.jaltabex.lxy.ai.agents.findfriend

import androidx.lifecycle.ViewModelStoreOwner

/**
 * Simple wrapper class that supplies the ViewModelStoreOwner from the given producer.
 */
class ViewModelOwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    /**
     * Calls the producer on every invocation; the owner is not cached here.
     */
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
