/*
 * Pairs a Codes value with a message describing an init-profile failure.
 */
package com.jaltabex.lxy.initprofile

import com.jaltabex.tk.kernel.jvm.Codes

data class InitProfileError(
    val code: Codes,
    val message: String
)
