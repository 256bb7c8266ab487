/*
 * Story tab kinds, serializable so they can be passed in Android bundles.
 */
package com.jaltabex.lxy.story

import java.io.Serializable

enum class StoryTabType : Serializable  {
    Recommend,
    Friend,
    Follow
}
