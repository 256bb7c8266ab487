/*
 * Chooses between picking one target and picking several with checkboxes.
 */
package com.jaltabex.lxy.imkit.chat.forward

enum class SelectionMode {
    SINGLE,
    MULTI
}
