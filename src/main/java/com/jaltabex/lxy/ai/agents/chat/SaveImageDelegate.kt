/*
 * Feeds ImageDownloader the url to fetch, a watermark drawable and callbacks. The callbacks show a
 * progress bar while the download runs, then hide it and toast success or failure. targetPath is
 * not overridden, so the interface's default destination applies.
 */
package com.jaltabex.lxy.ai.agents.chat

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.jaltabex.lxy.gallery.image.ImageDownloader
import com.jaltabex.lxy.uikit.R
import java.io.File

class SaveImageDelegate(
    private val activity: AgentChatterActivity,
    private val originUrl: String,
) : ImageDownloader.ImageDownloadDelegate {
    override val sourceImageUrl: String get() {
        return originUrl
    }

    override val waterMark: Drawable? get() {
        // The drawable is looked up again on every read, and the nullable type covers getDrawable
        // returning null.
        return ContextCompat.getDrawable(activity, R.drawable.ic_ai_water_mark_download)
    }

    override val downloadCallback: ImageDownloader.ImageDownloadCallback get() {
        return object : ImageDownloader.ImageDownloadCallback {
            override fun onDownloadStart() {
                activity.showBaseProgressBar("图片下载中...", false)
            }

            override fun onDownloadSuccess(file: File) {
                activity.hideBaseProgressBar()
                activity.toastSavePicSuccess()
            }

            /**
             * The error text is dropped, so the user sees only the generic save-failure toast.
             */
            override fun onDownloadError(msg: String) {
                activity.hideBaseProgressBar()
                activity.toastSavePicError()
            }

        }
    }

}
