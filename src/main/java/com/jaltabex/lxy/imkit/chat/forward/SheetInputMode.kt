/*
 * Lists the three input modes a sheet can be in.
 */
package com.jaltabex.lxy.imkit.chat.forward

enum class SheetInputMode {
    NORMAL,
    KEYBOARD,
    EMOJI
}
