/*
 * Entry point passed to open calls, each with an integer code.
 */
package com.jaltabex.lxy.ai

enum class DeepSeekFrom(val value: Int) {
    FROM_TAB(0),
    FROM_DISCOVER(1),
}
