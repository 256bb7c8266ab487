/*
 * Reduces a nullable subscription UI to 1 when SUBSCRIBED, else 0.
 */
package com.jaltabex.lxy.ai.miyousphere

fun MiyouSphereSubscribeUi?.toMonitorState(): Int {
    return if (this?.state == MiyouSphereSubscribeState.SUBSCRIBED) 1 else 0
}
