/*
 * Helpers for moments feeds: read a source's mood text and flags by key, and open a string as a
 * URL in the app's browser.
 */
package com.jaltabex.lxy.moments.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.moments.model.Feed
import unnamed.UrlConverter

fun Feed.Source.getMoodContent(): String {
    // Prefixes the mood with a middle dot, so "happy" becomes "·happy"; a null mood gives "".
    return getContent("key_mood_desc")?.let { "·$it" } ?: ""
}

fun Feed.Source.invalid(): Boolean {
    return getState("key_invalid")
}

fun Feed.Source.isVideo(): Boolean {
    return getState("key_is_video")
}

fun String.jumpH5(context:Context){
    getAppManager().webview.run {
        return@run getBrowserIntent(
            UrlConverter.convert(this@jumpH5),
            true
        ).apply {
            // A non-Activity context has no task to launch into, so the intent needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }
}
