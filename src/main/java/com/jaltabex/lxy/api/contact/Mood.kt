/*
 * Turns mood actions (reacting with an emoji, sharing, and updating or deleting) into HttpApi
 * descriptors. Each function copies its arguments onto the generated Request model, converting
 * Booleans to the integer flags the model expects. It then sets the AsRequest routing from the
 * endpoint's constants, passing model, request and gateway as named arguments.
 */
package com.jaltabex.lxy.api.contact

import com.jaltabex.lxy.api.generate.all.api.webuic.mood.ApiUserMoodInteraction
import com.jaltabex.lxy.api.generate.all.api.webuic.mood.ApiUserMoodShare
import com.jaltabex.lxy.api.generate.all.api.webuic.mood.ApiUserMoodUpdateStatus
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest

fun commentMood(
    uid: String,
    moodIdParams: Long,
    emoji: String,
): HttpApi<
        ApiUserMoodInteraction.Response,
        ApiUserMoodInteraction.Request,
        AsParameters,
        AsRequest
        > {

    return HttpApi(
        model = ApiUserMoodInteraction.Request().also {
            it.moodUid = uid
            it.moodId = moodIdParams
            it.emoji = emoji
        },
        request = AsRequest().also {
            it.path = ApiUserMoodInteraction.PATH; it.method = ApiUserMoodInteraction.METHOD
        },
        gateway = AsParameters()
    )
}
/**
 * moodIdParams defaults to 0, but because it comes first, a caller who omits it must pass the
 * remaining arguments by name.
 */
fun shareMood(
    moodIdParams: Long = 0,
    moodContent: String,
    moodEmotionCode: String,
    moodToMoments: Boolean,
): HttpApi<
        ApiUserMoodShare.Response.Data,
        ApiUserMoodShare.Request,
        AsParameters,
        AsRequest
        > {

    return HttpApi(
        model = ApiUserMoodShare.Request().also {
            it.moodId = moodIdParams
            it.content = moodContent
            it.emojiCode = moodEmotionCode
            // For example, moodToMoments = true sends post2Feed = 1, and false sends 0.
            it.post2Feed = if (moodToMoments) 1 else 0
        },
        request = AsRequest().also {
            it.path = ApiUserMoodShare.PATH; it.method = ApiUserMoodShare.METHOD
        },
        gateway = AsParameters()
    )
}

/**
 * status - 0更新心情 1删除心情
 */
fun updateOrDeleteMood(
    moodIdParams: Long,
    delete: Boolean
): HttpApi<
        ApiUserMoodUpdateStatus.Response,
        ApiUserMoodUpdateStatus.Request,
        AsParameters,
        AsRequest
        > {

    return HttpApi(
        model = ApiUserMoodUpdateStatus.Request().also {
            it.moodId = moodIdParams
            // For example, delete = false gives status 0 (the update case), and true gives 1.
            it.status = if (delete) 1 else 0
        },
        request = AsRequest().also {
            it.path = ApiUserMoodUpdateStatus.PATH; it.method = ApiUserMoodUpdateStatus.METHOD
        },
        gateway = AsParameters()
    )
}
