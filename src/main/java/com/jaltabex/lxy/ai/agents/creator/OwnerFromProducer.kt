/*
 * Adapts an owner-producing lambda to a function object and calls the producer again on every
 * invoke, with no caching.
 */
package com.jaltabex.lxy.ai.agents.creator

import androidx.lifecycle.ViewModelStoreOwner

class OwnerFromProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
