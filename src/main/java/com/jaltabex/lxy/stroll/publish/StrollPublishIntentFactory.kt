/*
 * Builds the Intent that opens StrollPublishActivity and passes the media, the edit and aigc
 * flags, the launch source and the return-to-stroll flag as extras under fixed string keys.
 */
package com.jaltabex.lxy.stroll.publish

import android.content.Context
import android.content.Intent
import com.jaltabex.lxy.mediapick.MediaItem
import kotlin.jvm.JvmStatic

object StrollPublishIntentFactory {
    @JvmStatic
    fun create(
        context: Context,
        pictures: ArrayList<MediaItem>? = null,
        video: MediaItem? = null,
        aigc: Int = 0,
        picEditable: Boolean = true,
        launchSource: StrollPublishLaunchSource = StrollPublishLaunchSource.STROLL_FEED,
        needBackToStroll: Boolean = false
    ): Intent {
        return Intent(context, StrollPublishActivity::class.java).apply {
            // Null pictures or video are left out of the extras, while the flags are always
            // written, so the receiver has to handle absent media.
            pictures?.let { putParcelableArrayListExtra("key_publish_pictures", it) }
            video?.let { putExtra("key_publish_video", it) }
            putExtra("key_publish_pictures_editable", picEditable)
            putExtra("key_aigc_flag", aigc)
            putExtra("key_publish_launch_source", launchSource.name)
            putExtra("KEY_NEED_BACK_TO_STROLL", needBackToStroll)
        }
    }
}
