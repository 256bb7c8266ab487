/*
 * A click handler that forwards each invocation to the supplied onChange callback.
 */
package com.jaltabex.lxy.contacts.onekey.ui

class RecommendItemCardOnClick(private val onChange: () -> Unit) : () -> Unit {
    override fun invoke() {
        onChange()
    }
}
