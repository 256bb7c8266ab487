/*
 * Reports story-list load outcomes to the app monitor under one event id, with a status value that
 * separates success from failure and timeout. Both functions send the source, load type and
 * network type. Failure also sends a weak-network flag and a message, and success also sends the
 * item count.
 */
package com.jaltabex.lxy.story.data

import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.jvm.Codes
import com.jaltabex.tk.kernel.jvm.CodesException

import unnamed.NetworkUtils

/**
 * 故事列表数据载加载失败打点
 */
fun eventLoadError(storyFromType: StoryFromType, loadType: StoryLoadType, e: CodesException) {
    // Status is 3 when the exception code equals Codes.TIMEOUT and 2 for any other failure. The
    // message prefers originalMessage and falls back to message.
    appManager.monitor
        .event
        .onEvent(
            EventId.KX_STORY_LIST_REQUEST_STATUS,
            null,
            hashMapOf(
                "source" to storyFromType.toReportEventType(),
                "loadtype" to loadType.name,
                "net" to NetworkUtils.getNetType(),
                "weak" to if (NetworkUtils.isWeakNetwork(appShared.application)) 1 else 0,
                "status" to if (e.code == Codes.TIMEOUT) 3 else 2,
                "message" to (e.originalMessage ?: e.message),
            )
        )
}

/**
 * 故事列表数据载加载成功打点
 */
fun eventLoadSuccess(storyFromType: StoryFromType, loadType: StoryLoadType, count: Int) {
    appManager.monitor
        .event
        .onEvent(
            EventId.KX_STORY_LIST_REQUEST_STATUS,
            null,
            hashMapOf(
                "source" to storyFromType.toReportEventType(),
                "loadtype" to loadType.name,
                "net" to NetworkUtils.getNetType(),
                "status" to 1,
                "count" to count,
            )
        )
}
