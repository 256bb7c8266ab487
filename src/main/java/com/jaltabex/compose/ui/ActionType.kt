/*
 * Names five actions a caller can choose between; the constants carry no data.
 */
package com.jaltabex.compose.ui

enum class ActionType {
    DOWNLOAD, SET_AVATAR, SEND_MOMENT, FORWARD, WECHAT_MESSAGE;
}
