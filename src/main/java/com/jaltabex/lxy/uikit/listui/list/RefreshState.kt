/*
 * States of a list's refresh operation, from disabled through loading to complete or error.
 */
package com.jaltabex.lxy.uikit.listui.list

enum class RefreshState {
    DISABLE,
    NORMAL,
    LOADING,
    COMPLETE,
    ERROR
}
