/*
 * Turns a description input into caption text: type 4 gives a video caption, and every other type
 * gives a photo caption.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter.ai

object AiMiyouSphereCardDescResolver {
    private fun formatDurationSeconds(playLength: Long): Long {
        // Integer division truncates milliseconds to whole seconds, so 2500 gives 2, and zero or a
        // negative value gives 0.
        return if (playLength > 0L) playLength / 1000L else 0L
    }

    fun resolve(input: AiMiyouSphereCardDescInput): AiMiyouSphereCardDesc {
        return if (input.type == 4) {
            AiMiyouSphereCardDesc.Video(
                text = "${formatDurationSeconds(input.playLength)}秒"
            )
        } else {
            AiMiyouSphereCardDesc.Photo(
                text = "${input.resCount}张·${input.subTitle}"
            )
        }
    }
}
