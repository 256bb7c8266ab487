package com.jaltabex.tk.kernel.jvm

import kotlin.reflect.full.memberProperties

/**
 * True only when r has the same runtime class and every member property compares equal; a class
 * with no properties always matches.
 */
fun <T : Any> T.isEqualByProperties(r: T?): Boolean {
    if (r == null) {

        return false
    }
    if (r::class.java != this::class.java) {

        return false
    }
    // equal when no member property holds a different value
    return this::class.memberProperties.find {
        it.ensureAccessible {
            call(this@isEqualByProperties) != call(r)
        } as Boolean
    } == null
}
