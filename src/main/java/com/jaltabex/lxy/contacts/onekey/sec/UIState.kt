package com.jaltabex.lxy.contacts.onekey.sec

/**
 * One value describes the whole screen at a time.
 */
internal enum class UIState{
    LOADING,
    ERROR,
    NORMAL,
    EMPTY,
}
