/*
 * Names the user events: logging in, logging out and a token change.
 */
package com.jaltabex.lxy.user

enum class USER_SIGNALS {

    LOGINED,

    LOGOUT,

    TOKEN_CHANGED
}
