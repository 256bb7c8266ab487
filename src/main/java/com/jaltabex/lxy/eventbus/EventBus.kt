package com.jaltabex.lxy.eventbus

/**
 * The app's event bus. It posts to EventBusHelper's bus (events posted there reach subscribers
 * registered here, and the other way round), so subscribers mark their handlers with
 * org.greenrobot.eventbus.Subscribe whichever of the app's bus names they register through
 * (EventBusHelper, EventBus, AppEventBus, EventBusHolder, EventDispatcher, SharedEventBus).
 */
open class EventBus protected constructor() {

    /** Marker for events posted on this bus. */
    interface Event

    private val bus: org.greenrobot.eventbus.EventBus
        get() = EventBusHelper.getInstance().bus

    open fun post(event: Any) {
        bus.post(event)
    }

    open fun postSticky(event: Any) {
        bus.postSticky(event)
    }

    /**
     * Registering twice is ignored, and so is a subscriber without any @Subscribe method.
     */
    open fun register(subscriber: Any) {
        if (bus.isRegistered(subscriber)) return
        try {
            bus.register(subscriber)
        } catch (e: org.greenrobot.eventbus.EventBusException) {
            e.printStackTrace()
        }
    }

    open fun unregister(subscriber: Any) {
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber)
        }
    }

    fun isRegistered(subscriber: Any): Boolean = bus.isRegistered(subscriber)

    fun <T> getStickyEvent(eventType: Class<T>): T? = bus.getStickyEvent(eventType)

    fun <T> removeStickyEvent(eventType: Class<T>): T? = bus.removeStickyEvent(eventType)

    companion object {
        private val DEFAULT by lazy { EventBus() }

        @JvmStatic
        fun getInstance(): EventBus = DEFAULT

        @JvmStatic
        fun getDefault(): EventBus = DEFAULT

        @JvmStatic
        fun get(): EventBus = DEFAULT
    }
}
