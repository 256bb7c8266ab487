package com.jaltabex.lxy.eventbus

/**
 * Contract of the events carried on the shared bus.
 */
interface EventBusContract {

    /** Marker for events posted on the shared bus. */
    interface BusEvent : EventBusHelper.EventMessage
}
