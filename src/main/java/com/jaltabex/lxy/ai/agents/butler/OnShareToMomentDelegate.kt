/*
 * Downloads an image into app storage and then shares it to moments. The progress bar is shown
 * from start until the download ends. Unlike the chat and save variants, this delegate supplies no
 * watermark. On success, the message, the saved file and the original URL are passed together to
 * the chat view model.
 */
package com.jaltabex.lxy.ai.agents.butler

import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.gallery.image.ImageDownloader
import java.io.File

class OnShareToMomentDelegate(
    private val originUrl: String,
    private val fragment: AgentFragment,
    private val data: AgentMessage,
): ImageDownloader.ImageDownloadDelegate {

    override val sourceImageUrl: String get() {
        return originUrl
    }

    /**
     * Storage image directory with a trailing separator.
     */
    override val targetPath: String get() {
        return Global.appManager.fileDir.storageImagePath + File.separator
    }

    /**
     * Declared non-null, and a fresh callback object is built on each read.
     */
    override val downloadCallback: ImageDownloader.ImageDownloadCallback get() {
        return object : ImageDownloader.ImageDownloadCallback {
            override fun onDownloadError(msg: String) {
                fragment.hideBaseProgressBar()
                fragment.toastSavePicError()
            }

            override fun onDownloadStart() {
                fragment.showBaseProgressBar("图片下载中...", false)
            }

            override fun onDownloadSuccess(file: File) {
                fragment.hideBaseProgressBar()
                // originUrl is passed alongside the local file, so the share can refer to both the
                // remote source and the saved copy.
                fragment.chatVM.shareToMoment(fragment.requireActivity(), data, file, originUrl)
            }
        }
    }
}
