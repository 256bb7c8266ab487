package com.jaltabex.lxy.eventbus

/**
 * Holder of the shared bus for thread-list and chat code; the same bus as EventBus.
 */
class EventBusHolder private constructor() : EventBus() {

    /** Marker for events posted on this bus. */
    interface Event

    companion object {
        private val INSTANCE by lazy { EventBusHolder() }

        @JvmStatic
        fun getInstance(): EventBusHolder = INSTANCE

        @JvmStatic
        fun getDefault(): EventBusHolder = INSTANCE
    }
}
