/*
 * Lists four screen states: loading, error, normal content and empty.
 */
package com.jaltabex.lxy.contacts.onekey.sec

enum class UIState{
    LOADING,
    ERROR,
    NORMAL,
    EMPTY,
}
