/*
 * Two-argument callable with nullable arguments and result, invoked with call syntax.
 */
package com.jaltabex.tk.kernel.core.org_json

interface BiFunction<in T, in V, out R> {
    operator fun invoke(t: T?, v: V?): R?
}
