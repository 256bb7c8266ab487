/*
 * Screen states for loading, failure, shown data or no data.
 */
package com.jaltabex.lxy.ai.groupphoto.vm

enum class UIState {
    LOADING, ERROR, NORMAL, EMPTY
}
