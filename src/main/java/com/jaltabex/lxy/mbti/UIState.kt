/*
 * Four screen states: loading, empty, error, and normal content.
 */
package com.jaltabex.lxy.mbti

enum class UIState {
    LOADING, EMPTY, ERROR, NORMAL
}
