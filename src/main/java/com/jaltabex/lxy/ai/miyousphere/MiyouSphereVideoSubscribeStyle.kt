/*
 * The two styles that resolveStyle chooses between, based on subscribe state.
 */
package com.jaltabex.lxy.ai.miyousphere

enum class MiyouSphereVideoSubscribeStyle {
    UNSUBSCRIBED,
    SUBSCRIBED
}
