package com.jaltabex.lxy.eventbus

/**
 * Short-named access to the shared bus: a() gives the bus, b posts, c registers, d unregisters.
 */
@Suppress("ClassName")
class a_2 private constructor() {

    fun b(event: Any) {
        EventBus.getDefault().post(event)
    }

    fun c(subscriber: Any) {
        EventBus.getDefault().register(subscriber)
    }

    fun d(subscriber: Any) {
        EventBus.getDefault().unregister(subscriber)
    }

    companion object {
        private val INSTANCE by lazy { a_2() }

        @JvmStatic
        fun a(): a_2 = INSTANCE
    }
}
