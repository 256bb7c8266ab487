/*
 * States of a list's load-more operation, including disabled, loading, end and error.
 */
package com.jaltabex.lxy.uikit.listui.list

enum class LoadMoreState {
    DISABLE,
    NORMAL,
    LOADING,
    COMPLETE,
    END,
    ERROR,
}
