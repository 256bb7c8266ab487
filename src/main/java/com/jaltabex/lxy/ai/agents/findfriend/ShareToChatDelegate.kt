/*
 * Configures a watermarked image download for chat sharing. It saves into the app's image storage
 * directory and routes the result to a ShareToChatCallback bound to the same fragment.
 */
package com.jaltabex.lxy.ai.agents.findfriend

import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.gallery.image.ImageDownloader
import com.jaltabex.lxy.uikit.R

import java.io.File

class ShareToChatDelegate(private val fragment: AiFindFriendFragment, private val originUrl: String) :
    ImageDownloader.ImageDownloadDelegate {

    override val sourceImageUrl: String get() = originUrl

    override val waterMark: Drawable? get() =
        ContextCompat.getDrawable(fragment.requireActivity(), R.drawable.ic_ai_water_mark_download)

    /**
     * The path is built from the storage image path plus a trailing separator, so it names a
     * directory rather than a file.
     */
    override val targetPath: String get() =
        Global.appManager.fileDir.storageImagePath + File.separator

    /**
     * A fresh callback is created on each read.
     */
    override val downloadCallback: ImageDownloader.ImageDownloadCallback get() = ShareToChatCallback(fragment)
}
