/*
 * Describes one image download for the downloader: the source URL given at construction, a
 * watermark drawable, and a callback that reports save success or failure on the same fragment.
 */
package com.jaltabex.lxy.ai.agents.findfriend

import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import com.jaltabex.lxy.gallery.image.ImageDownloader
import com.jaltabex.lxy.uikit.R

class DownloadImgDelegate(private val fragment: AiFindFriendFragment, private val originUrl: String) :
    ImageDownloader.ImageDownloadDelegate {

    override val sourceImageUrl: String get() = originUrl

    /**
     * This is resolved on each read through requireActivity, so reading it while the fragment is
     * detached throws.
     */
    override val waterMark: Drawable? get() =
        ContextCompat.getDrawable(fragment.requireActivity(), R.drawable.ic_ai_water_mark_download)

    /**
     * Each read builds a new callback instance.
     */
    override val downloadCallback: ImageDownloader.ImageDownloadCallback get() = DownloadImgCallback(fragment)
}
