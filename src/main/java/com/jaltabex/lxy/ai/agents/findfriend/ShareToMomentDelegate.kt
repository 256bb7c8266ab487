/*
 * Configures the download used for sharing to moments, saving into the app's image storage
 * directory. Unlike the chat-share and save delegates, it overrides no watermark.
 */
package com.jaltabex.lxy.ai.agents.findfriend

import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.gallery.image.ImageDownloader

import java.io.File

class ShareToMomentDelegate(
    val originUrl: String,
    private val fragment: AiFindFriendFragment,
    private val data: AgentMessage
) : ImageDownloader.ImageDownloadDelegate {

    override val sourceImageUrl: String get() = originUrl

    override val targetPath: String get() =
        Global.appManager.fileDir.storageImagePath + File.separator

    /**
     * The message and URL are passed through so the callback can build the share after the
     * download.
     */
    override val downloadCallback: ImageDownloader.ImageDownloadCallback get() =
        ShareToMomentCallback(fragment, data, originUrl)
}
