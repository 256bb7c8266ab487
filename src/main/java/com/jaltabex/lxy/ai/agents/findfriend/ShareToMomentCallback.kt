/*
 * Finishes a moment share once its image is downloaded. It hides the progress message, then hands
 * the activity, the originating message, the local file and the original URL to the chat view
 * model; a failure only toasts an error.
 */
package com.jaltabex.lxy.ai.agents.findfriend

import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.gallery.image.ImageDownloader

import java.io.File

class ShareToMomentCallback(
    private val fragment: AiFindFriendFragment,
    private val data: AgentMessage,
    private val originUrl: String
) : ImageDownloader.ImageDownloadCallback {
    override fun onDownloadStart() = fragment.showBaseProgressBar("图片下载中...", false)

    override fun onDownloadSuccess(file: File) {
        fragment.hideBaseProgressBar()
        // The original URL is passed alongside the downloaded file.
        fragment.chatVM.shareToMoment(fragment.requireActivity(), data, file, originUrl)
    }

    override fun onDownloadError(msg: String) {
        fragment.hideBaseProgressBar()
        fragment.toastSavePicError()
    }
}
