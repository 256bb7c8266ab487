package com.jaltabex.lxy.eventbus

/**
 * Dispatcher name for the shared bus used by main-tab dialogs; the same bus as EventBus.
 */
class EventDispatcher private constructor() : EventBus() {

    companion object {
        private val INSTANCE by lazy { EventDispatcher() }

        @JvmStatic
        fun getInstance(): EventDispatcher = INSTANCE
    }
}
