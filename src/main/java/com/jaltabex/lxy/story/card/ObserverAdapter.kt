/*
 * Wraps a function as a LiveData Observer.
 */
package com.jaltabex.lxy.story.card

import androidx.lifecycle.Observer

/**
 * From function as observer
 */
internal class ObserverAdapter(private val function: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    /**
     * Adapters are equal when their functions are equal, so hash-based lookups treat two wrappers
     * of one function as one observer.
     */
    override fun equals(other: Any?): Boolean {
        return other is ObserverAdapter && this.function == other.function
    }

    override fun hashCode(): Int = this.function.hashCode()
}
