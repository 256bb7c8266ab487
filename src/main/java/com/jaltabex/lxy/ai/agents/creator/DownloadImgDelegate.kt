/*
 * Lets the image downloader save an agent image with the app watermark, while the fragment shows
 * progress and the result. The downloader reads sourceImageUrl, waterMark and downloadCallback
 * from this delegate. targetPath is not overridden here, so the interface's own value applies.
 */
package com.jaltabex.lxy.ai.agents.creator

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.jaltabex.lxy.gallery.image.ImageDownloader
import java.io.File

/**
 * 下载图片
 */
class DownloadImgDelegate(
    private val fragment: AgentCreatorFragment,
    private val originUrl: String
) : ImageDownloader.ImageDownloadDelegate {
    override val sourceImageUrl: String get() = originUrl

    /**
     * This is a getter, so a new drawable is fetched on every read, and requireActivity throws if
     * the fragment is detached at that moment.
     */
    override val waterMark: Drawable? get() = ContextCompat.getDrawable(
        fragment.requireActivity(),
        com.jaltabex.lxy.uikit.R.drawable.ic_ai_water_mark_download
    )

    override val downloadCallback: ImageDownloader.ImageDownloadCallback = object : ImageDownloader.ImageDownloadCallback {
        override fun onDownloadError(msg: String) {
            // Both outcome callbacks hide the progress bar shown in onDownloadStart before
            // toasting.
            fragment.hideBaseProgressBar()
            fragment.toastSavePicError()
        }

        override fun onDownloadStart() {
            fragment.showBaseProgressBar("图片下载中...", false)
        }

        override fun onDownloadSuccess(file: File) {
            fragment.hideBaseProgressBar()
            fragment.toastSavePicSuccess()
        }
    }
}
