/*
 * Media flag codes 0 to 2; value is var, so assigning it changes the code for every user.
 */
package com.jaltabex.lxy.ai

enum class AI_MEDIA_FLAG(var value: Int) {
    NONE(0),
    INTIMACY_LEVEL(1),
    STAR_GUARD(2),
}
