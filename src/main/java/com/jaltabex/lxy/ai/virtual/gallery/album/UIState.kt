/*
 * Display states for the album screen while it loads, is empty, fails or shows content.
 */
package com.jaltabex.lxy.ai.virtual.gallery.album

enum class UIState {
    LOADING,
    EMPTY,
    ERROR,
    NORMAL
}
