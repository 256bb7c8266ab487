/*
 * Lets enum constants act as signals: each overload turns the constant into its key with toSignal
 * and forwards to the matching Signals member, so registering, connecting, emitting and looking up
 * an enum signal all share one key format.
 */
@file:JvmName("SignalsKt")

package com.jaltabex.tk.kernel.jvm

import kotlin.jvm.java
import kotlin.reflect.KClass

/**
 * A constant with its own body is an anonymous subclass, so the superclass supplies the enum name;
 * e.g. RED of com.x.Color becomes "com.x.Color:RED".
 */
fun Enum<*>.toSignal():Signal = "${(if (javaClass.isEnum) javaClass else javaClass.superclass).kotlin.qualifiedName!!}:${name}"

fun Signals.connect(sig: Enum<*>, cb: (Slot) -> Unit): Slot? {
    return connect(sig.toSignal(), cb)
}

fun Signals.register(sig: Enum<*>, datatype: Class<*>? = null): Boolean {
    return register(sig.toSignal(), datatype)
}

inline fun Signals.register(sig: Enum<*>, datatype: KClass<*>): Boolean {
    return register(sig.toSignal(), datatype.java)
}

inline fun <reified T: Enum<T>>Signals.register(sigs: Array<T>) {
    for (i in sigs)
        register(i)
}

fun Signals.emit(sig: Enum<*>, data: Any?=null, tunnel: Tunnel? = null) {
    emit(sig.toSignal(), data, tunnel)
}

fun Signals.once(sig: Enum<*>, cb: (Slot) -> Unit):Slot? {
    return once(sig.toSignal(), cb)
}

fun Signals.isConnected(sig: Enum<*>): Boolean {
    return isConnected(sig.toSignal())
}

fun Signals.contains(sig: Enum<*>): Boolean {
    return contains(sig.toSignal())
}

fun Signals.find(sig: Enum<*>): Slots? {
    return find(sig.toSignal())
}

fun Signals.connect(sig: Enum<*>, target: ISignals, cb: (Slot) -> Unit): Slot? {
    return connect(sig.toSignal(), cb, target)
}

fun Signals.disconnect(sig: Enum<*>, target: ISignals) {
    disconnect(sig.toSignal(), null, target)
}

/**
 * With neither a callback nor a target, Signals.disconnect clears every slot of this signal.
 */
fun Signals.disconnect(sig: Enum<*>) {
    disconnect(sig.toSignal())
}
