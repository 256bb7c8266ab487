/*
 * Returns true to open the main page only when the user came neither from the sphere nor is
 * returning to chat.
 */
package com.jaltabex.lxy.ai.miyousphere

object MiyouSphereDetailFinishDestinationResolver {
    fun shouldOpenMainPage(
        fromSphere: Boolean,
        isReturningToChat: Boolean,
    ): Boolean {
        return !fromSphere && !isReturningToChat
    }
}
