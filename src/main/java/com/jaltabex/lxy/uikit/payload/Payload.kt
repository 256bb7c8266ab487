package com.jaltabex.lxy.uikit.payload

/**
 * RecyclerView change payload as a set of bit flags (see [value]): a diff adds one flag per changed
 * part, and the bound holder refreshes only those parts.
 */
open class Payload {
    /** The flags set so far, OR-ed together. */
    var values: Int = 0
        private set

    fun add(flag: Int): Payload {
        values = values or flag
        return this
    }

    fun addAll(other: Payload): Payload {
        values = values or other.values
        return this
    }

    /**
     * Payload of one diff, holding the two items being compared until [complete] turns it into a
     * plain payload.
     */
    class Diff<T>(private val oldItem: T, private val newItem: T) : Payload() {
        fun oldItem(): T = oldItem
        fun newItem(): T = newItem

        fun complete(): Payload = Payload().addAll(this)
    }

    companion object {
        fun obtain(): Payload = Payload()

        fun <T> obtainDiff(oldItem: T, newItem: T): Diff<T> = Diff(oldItem, newItem)
    }
}

/** The flag of bit [bit]. */
fun Payload.Companion.value(bit: Int): Int = 1 shl bit

@JvmName("typedValue")
fun <T> Payload.Companion.value(bit: Int): Int = 1 shl bit

/** All Payload entries of a bind's payload list OR-ed together; other entries are ignored. */
fun Payload.Companion.merge(payloads: List<Any?>): Payload {
    val merged = Payload()
    payloads.forEach { if (it is Payload) merged.addAll(it) }
    return merged
}

fun Payload.isEmpty(): Boolean = values == 0
