package com.jaltabex.lxy.eventbus

/**
 * App-wide bus name used by story, moments and contacts code; the same bus as EventBus.
 */
class AppEventBus private constructor() : EventBus() {

    /** Marker for events posted on this bus. */
    interface Event

    companion object {
        private val INSTANCE by lazy { AppEventBus() }

        @JvmStatic
        fun getInstance(): AppEventBus = INSTANCE

        @JvmStatic
        fun getDefault(): AppEventBus = INSTANCE
    }
}
