/*
 * Returns Int.MAX_VALUE as the page count on every call.
 */
package com.jaltabex.lxy.ai.workshop.detail

object MaxPageCount: Function0<Int> {
    override fun invoke(): Int = Int.MAX_VALUE
}
