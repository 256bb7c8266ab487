/*
 * Downloads originUrl into the storage image directory, with no watermark override, then hands the
 * file to shareToMoment. That call also gets the originating AgentMessage and the original url.
 */
package com.jaltabex.lxy.ai.agents.chat

import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.gallery.image.ImageDownloader
import java.io.File

/**
 * The url comes first here, unlike the other download delegates, so positional callers must pass
 * originUrl before the activity.
 */
class ShareToMomentDelegate(
    private val originUrl: String,
    private val activity: AgentChatterActivity,
    private val message: AgentMessage,
) : ImageDownloader.ImageDownloadDelegate {
    override val sourceImageUrl: String get() {
        return originUrl
    }

    override val targetPath: String get() {
        return "${Global.appManager.fileDir.storageImagePath}${File.separator}"
    }

    override val downloadCallback: ImageDownloader.ImageDownloadCallback get() {
        return object : ImageDownloader.ImageDownloadCallback {
            override fun onDownloadStart() {
                activity.showBaseProgressBar("图片下载中...", false)
            }

            override fun onDownloadSuccess(file: File) {
                activity.hideBaseProgressBar()
                // Both the local file and originUrl are passed on, so shareToMoment has the
                // downloaded copy and the remote address together.
                activity.chatVM.shareToMoment(activity, message, file, originUrl)
            }

            override fun onDownloadError(msg: String) {
                activity.hideBaseProgressBar()
                activity.toastSavePicError()
            }

        }
    }
}
