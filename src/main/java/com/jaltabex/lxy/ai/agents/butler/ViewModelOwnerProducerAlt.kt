/*
 * Wraps an owner-producing function as a zero-argument function object and delegates each invoke
 * to it.
 */
package com.jaltabex.lxy.ai.agents.butler

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class ViewModelOwnerProducerAlt(private val ownerProducer: () -> ViewModelStoreOwner) : Lambda<ViewModelStoreOwner>(0), () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
