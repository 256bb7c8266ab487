package com.jaltabex.lxy.stroll.share

import android.content.Intent
import android.widget.Toast
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.gallery.image.ImageDownloader
import com.jaltabex.lxy.mediapick.MediaItem
import com.jaltabex.lxy.moments.publish.SendMomentsFragment
import unnamed.CustomToast
import java.io.File

/**
 * Downloads the post image, then opens the moments publish page with it as a single, not
 * editable picture, marked as shared from stroll (author name and source ext passed along).
 */
class ShareToMomentsCallback(
    private val imageUrl: String,
    private val sheet: StrollShareBottomSheet,
    private val authorName: String,
    private val sourceExt: String
) : ImageDownloader.ImageDownloadDelegate {

    override val sourceImageUrl: String
        get() = imageUrl

    /** The image is only a publish attachment, so it is not added to the gallery. */
    override fun addToGallery(): Boolean = false

    override val targetPath: String
        get() = appManager.fileDir.storageImagePath + File.separator

    override val downloadCallback: ImageDownloader.ImageDownloadCallback =
        object : ImageDownloader.ImageDownloadCallback {
            override fun onDownloadSuccess(file: File) {
                val activity = sheet.activity ?: return
                val intent = Intent().apply {
                    putExtra(SendMomentsFragment.KEY_FROM, SendMomentsFragment.FROM_STROLL)
                    putExtra(SendMomentsFragment.KEY_PUBLISH_TYPE, 2)
                    putExtra(SendMomentsFragment.KEY_PUBLISH_SOURCE_AUTHOR_NAME, authorName)
                    putExtra(SendMomentsFragment.KEY_PUBLISH_SOURCE_EXT, sourceExt)
                    putExtra(SendMomentsFragment.KEY_PUBLISH_PICTURES_EDITABLE, false)
                    putParcelableArrayListExtra(
                        SendMomentsFragment.KEY_PUBLISH_PICTURES,
                        arrayListOf(MediaItem().apply { fileFullPath = file.absolutePath })
                    )
                }
                activity.startActivity(appManager.intentHandler.mainAddTabActivityIntent(1, 0, intent))
                sheet.dismissAllowingStateLoss()
            }

            override fun onDownloadError(msg: String) {
                val context = sheet.context ?: return
                CustomToast.makeBottomCharSequence(context, "图片下载失败，请稍后重试", Toast.LENGTH_SHORT).show()
            }
        }
}
