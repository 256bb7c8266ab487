/*
 * Configures an image download that saves a picture for the agent fragment. The downloader is
 * handed the source URL and a watermark drawable. Its callback shows the fragment's progress bar
 * when the download starts, then hides it and toasts success or error when the download ends.
 */
package com.jaltabex.lxy.ai.agents.butler

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.jaltabex.lxy.gallery.image.ImageDownloader
import com.jaltabex.lxy.uikit.R
import java.io.File

class OnDownloadImgDelegate(
    private val fragment: AgentFragment,
    private val originUrl: String,
) : ImageDownloader.ImageDownloadDelegate {

    override val sourceImageUrl: String get() {
        return originUrl
    }

    /**
     * Calls requireActivity on every read, so it throws if the fragment is not attached to an
     * activity at that moment.
     */
    override val waterMark: Drawable? get() {
        return fragment.requireActivity().let {
            ContextCompat.getDrawable(it, R.drawable.ic_ai_water_mark_download)
        }
    }

    override val downloadCallback: ImageDownloader.ImageDownloadCallback? get() {
        return object : ImageDownloader.ImageDownloadCallback {
            /**
             * The error message is ignored, and the progress bar is hidden before the toast.
             */
            override fun onDownloadError(msg: String) {
                fragment.hideBaseProgressBar()
                fragment.toastSavePicError()
            }

            override fun onDownloadStart() {
                fragment.showBaseProgressBar("图片下载中...", false)
            }

            /**
             * The saved file is not used here; only the success toast is shown.
             */
            override fun onDownloadSuccess(file: File) {
                fragment.hideBaseProgressBar()
                fragment.toastSavePicSuccess()
            }
        }
    }
}
