/*
 * Tells photo cards apart from video cards for the mode and visual-state resolvers.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter.ai

enum class AiMiyouSphereCardMode {
    PHOTO,
    VIDEO
}
