/*
 * Downloads an agent image into the storage image directory, then passes the file, the message and
 * the original URL to the view model's moment share. No waterMark is overridden here, unlike in
 * the chat and download delegates. The fragment shows the progress bar and any error toast.
 */
package com.jaltabex.lxy.ai.agents.creator

import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.gallery.image.ImageDownloader
import java.io.File

/**
 * 分享图片到朋友圈
 */
class ShareToMomentDelegate(
    private val originUrl: String,
    private val fragment: AgentCreatorFragment,
    private val message: AgentMessage
) : ImageDownloader.ImageDownloadDelegate {
    override val sourceImageUrl: String get() = originUrl

    override val targetPath: String get() = Global.appManager.fileDir.storageImagePath + File.separator

    override val downloadCallback: ImageDownloader.ImageDownloadCallback = object : ImageDownloader.ImageDownloadCallback {
        override fun onDownloadError(msg: String) {
            fragment.hideBaseProgressBar()
            fragment.toastSavePicError()
        }

        override fun onDownloadStart() {
            fragment.showBaseProgressBar("图片下载中...", false)
        }

        override fun onDownloadSuccess(file: File) {
            fragment.hideBaseProgressBar()
            // requireActivity throws if the fragment was detached before the download finished.
            fragment.chatVM.shareToMoment(fragment.requireActivity(), message, file, originUrl)
        }
    }
}
