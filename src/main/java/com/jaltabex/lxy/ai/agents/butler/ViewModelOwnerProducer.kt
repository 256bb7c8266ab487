/*
 * Exposes an owner-producing function as a zero-argument function object that calls the producer
 * on every invoke.
 */
package com.jaltabex.lxy.ai.agents.butler

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class ViewModelOwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner) : Lambda<ViewModelStoreOwner>(0), () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
