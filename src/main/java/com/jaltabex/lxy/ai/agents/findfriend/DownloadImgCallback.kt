/*
 * Reacts to image download events for the fragment by showing a progress message at start, then
 * hiding it and toasting success or failure.
 */
package com.jaltabex.lxy.ai.agents.findfriend

import com.jaltabex.lxy.gallery.image.ImageDownloader

import java.io.File

class DownloadImgCallback(private val fragment: AiFindFriendFragment) : ImageDownloader.ImageDownloadCallback {
    override fun onDownloadStart() = fragment.showBaseProgressBar("图片下载中...", false)

    override fun onDownloadSuccess(file: File) {
        fragment.hideBaseProgressBar()
        fragment.toastSavePicSuccess()
    }

    /**
     * The error text is not shown; the user only sees the generic failure toast.
     */
    override fun onDownloadError(msg: String) {
        fragment.hideBaseProgressBar()
        fragment.toastSavePicError()
    }
}
