/*
 * Workshop entry sources; Other is the default for IAiWorkShopManager.open.
 */
package com.jaltabex.lxy.ai

enum class WorkShopSource(val value: String) {
    Me("me"),
    ChatBot("chatbot"),
    Alert("alert"),
    Chat("chat"),
    EXPLORE("explore"),
    Avatar("avatar"),
    Feed("feed"),
    Mag("msg"),
    Other("other"),
}
