/*
 * Names the four states a screen can show while loading data.
 */
package com.jaltabex.lxy.contacts.onekey.lowdeal

enum class UIState {
    LOADING,
    ERROR,
    NORMAL,
    EMPTY
}
