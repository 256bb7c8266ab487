package com.jaltabex.lxy.eventbus

/**
 * Access to the shared bus: getInstance() gives the bus, then post, register and unregister.
 */
class SharedEventBus private constructor() {

    fun post(event: Any) {
        EventBus.getDefault().post(event)
    }

    fun register(subscriber: Any) {
        EventBus.getDefault().register(subscriber)
    }

    fun unregister(subscriber: Any) {
        EventBus.getDefault().unregister(subscriber)
    }

    companion object {
        private val INSTANCE by lazy { SharedEventBus() }

        @JvmStatic
        fun getInstance(): SharedEventBus = INSTANCE
    }
}
