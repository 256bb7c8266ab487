/*
 * Reports an outcome through two flags, isOk and isFailed.
 */
package com.jaltabex.tk.kernel.jvm

interface IResult {

    val isOk: Boolean

    val isFailed: Boolean
}
