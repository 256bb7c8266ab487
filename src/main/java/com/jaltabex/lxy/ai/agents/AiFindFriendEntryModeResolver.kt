/*
 * Only "C" shows in discover and only "B" in want-meet. Any other value, lowercase included, shows
 * in neither.
 */
package com.jaltabex.lxy.ai.agents

object AiFindFriendEntryModeResolver {
    fun shouldShowInDiscover(entryMode: String): Boolean = entryMode == "C"

    fun shouldShowInWantMeet(entryMode: String): Boolean = entryMode == "B"
}
