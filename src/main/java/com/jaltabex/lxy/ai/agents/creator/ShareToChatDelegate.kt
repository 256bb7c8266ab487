/*
 * Downloads an agent image with the app watermark into the storage image directory, then hands the
 * saved file to the chat view model to share it into a chat. The fragment's progress bar tracks
 * the download, and a failure shows the save error toast.
 */
package com.jaltabex.lxy.ai.agents.creator

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.gallery.image.ImageDownloader
import java.io.File

/**
 * 分享图片到聊天
 */
class ShareToChatDelegate(
    private val fragment: AgentCreatorFragment,
    private val originUrl: String
) : ImageDownloader.ImageDownloadDelegate {
    override val sourceImageUrl: String get() = originUrl

    /**
     * The trailing separator makes the path read as a directory. Like waterMark, it is recomputed
     * on every read.
     */
    override val targetPath: String get() = Global.appManager.fileDir.storageImagePath + File.separator

    override val waterMark: Drawable? get() = ContextCompat.getDrawable(
        fragment.requireActivity(),
        com.jaltabex.lxy.uikit.R.drawable.ic_ai_water_mark_download
    )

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
            // Unlike DownloadImgDelegate, success shows no toast and passes the file to
            // rewardToChat instead. requireActivity throws if the fragment was detached meanwhile.
            fragment.chatVM.rewardToChat(fragment.requireActivity(), file)
        }
    }
}
