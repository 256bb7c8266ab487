/*
 * A click handler that forwards every invocation unchanged to the onChange callback it was built
 * with.
 */
package com.jaltabex.lxy.contacts.onekey.ui

class RecommendItemCardV2OnClick(private val onChange: () -> Unit) : () -> Unit {
    override fun invoke() {
        onChange()
    }
}
