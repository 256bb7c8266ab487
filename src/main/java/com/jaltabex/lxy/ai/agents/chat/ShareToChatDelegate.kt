/*
 * Downloads the image at originUrl with a watermark into the app's storage image directory. The
 * saved file goes to the chat view model's rewardToChat. On failure the progress bar is hidden and
 * the same toast as a failed save appears. Both outcomes hide the progress bar first, so it never
 * stays up after the download ends.
 */
package com.jaltabex.lxy.ai.agents.chat

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.gallery.image.ImageDownloader
import com.jaltabex.lxy.uikit.R
import java.io.File

class ShareToChatDelegate(
    private val activity: AgentChatterActivity,
    private val originUrl: String,
) : ImageDownloader.ImageDownloadDelegate {
    override val sourceImageUrl: String get() {
        return originUrl
    }

    override val targetPath: String get() {
        // The trailing separator makes the value end at a directory boundary, e.g. a
        // storageImagePath of /data/img yields /data/img/.
        return "${Global.appManager.fileDir.storageImagePath}${File.separator}"
    }

    override val waterMark: Drawable? get() {
        return ContextCompat.getDrawable(activity, R.drawable.ic_ai_water_mark_download)
    }

    override val downloadCallback: ImageDownloader.ImageDownloadCallback get() {
        return object : ImageDownloader.ImageDownloadCallback {
            override fun onDownloadStart() {
                activity.showBaseProgressBar("图片下载中...", false)
            }

            override fun onDownloadSuccess(file: File) {
                activity.hideBaseProgressBar()
                activity.chatVM.rewardToChat(activity, file)
            }

            override fun onDownloadError(msg: String) {
                activity.hideBaseProgressBar()
                activity.toastSavePicError()
            }

        }
    }

}
