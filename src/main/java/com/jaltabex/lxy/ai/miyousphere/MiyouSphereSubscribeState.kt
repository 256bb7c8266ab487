/*
 * Lists the three subscription states: not subscribed, subscribed and expired.
 */
package com.jaltabex.lxy.ai.miyousphere

enum class MiyouSphereSubscribeState {
    UNSUBSCRIBED,
    SUBSCRIBED,
    EXPIRED
}
