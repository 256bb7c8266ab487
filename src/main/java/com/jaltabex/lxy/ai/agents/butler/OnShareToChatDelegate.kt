/*
 * Configures an image download whose result is forwarded to a chat. The downloader receives the
 * source URL, a target directory under the app's image storage and a watermark drawable. The
 * callback shows the fragment's progress bar when the download starts and hides it when the
 * download ends. On success, the saved file goes to the fragment's chat view model; on failure, an
 * error toast is shown.
 */
package com.jaltabex.lxy.ai.agents.butler

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.gallery.image.ImageDownloader
import com.jaltabex.lxy.uikit.R
import java.io.File

class OnShareToChatDelegate(
    private val fragment: AgentFragment,
    private val originUrl: String,
) : ImageDownloader.ImageDownloadDelegate {

    override val sourceImageUrl: String get() {
        return originUrl
    }

    /**
     * The path ends with File.separator, so it names a directory rather than a file.
     */
    override val targetPath: String get() {
        return Global.appManager.fileDir.storageImagePath + File.separator
    }

    /**
     * requireActivity throws if the fragment is detached when this property is read.
     */
    override val waterMark: Drawable? get() {
        return fragment.requireActivity().let { ContextCompat.getDrawable(it, R.drawable.ic_ai_water_mark_download) }
    }

    override val downloadCallback: ImageDownloader.ImageDownloadCallback? get() {
        return object : ImageDownloader.ImageDownloadCallback {
            override fun onDownloadError(msg: String) {
                fragment.hideBaseProgressBar()
                fragment.toastSavePicError()
            }

            override fun onDownloadStart() {
                fragment.showBaseProgressBar("图片下载中...", false)
            }

            /**
             * requireActivity is read again at completion time, so the fragment must still be
             * attached when the download finishes.
             */
            override fun onDownloadSuccess(file: File) {
                fragment.hideBaseProgressBar()
                fragment.chatVM.rewardToChat(fragment.requireActivity(), file)
            }
        }
    }
}
