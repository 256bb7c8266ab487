/*
 * Card text, marked as belonging to either a photo or a video.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter.ai

sealed class AiMiyouSphereCardDesc {
    data class Photo(val text: String) : AiMiyouSphereCardDesc()

    data class Video(val text: String) : AiMiyouSphereCardDesc()
}
