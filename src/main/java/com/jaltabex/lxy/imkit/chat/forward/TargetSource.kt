/*
 * Tells whether a chosen target came from recents or search.
 */
package com.jaltabex.lxy.imkit.chat.forward

enum class TargetSource {
    RECENT,
    SEARCH
}
