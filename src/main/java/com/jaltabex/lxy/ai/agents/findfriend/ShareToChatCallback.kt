/*
 * Handles the download that comes before sharing an image to chat. On success it hides the
 * progress message and passes the downloaded file to the chat view model; on failure it toasts an
 * error.
 */
package com.jaltabex.lxy.ai.agents.findfriend

import com.jaltabex.lxy.gallery.image.ImageDownloader

import java.io.File

class ShareToChatCallback(private val fragment: AiFindFriendFragment) : ImageDownloader.ImageDownloadCallback {
    override fun onDownloadStart() = fragment.showBaseProgressBar("图片下载中...", false)

    override fun onDownloadSuccess(file: File) {
        fragment.hideBaseProgressBar()
        fragment.chatVM.rewardToChat(fragment.requireActivity(), file)
    }

    override fun onDownloadError(msg: String) {
        fragment.hideBaseProgressBar()
        fragment.toastSavePicError()
    }
}
