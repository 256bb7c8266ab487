/*
 * Routes a media save by watermark: a delegate with no watermark goes to DataSourceDownloader, and
 * any non-null watermark goes to MediaTransformerDownloader.
 */
package com.jaltabex.lxy.player.download

import android.content.Context
import java.io.File

object MediaDownloader {

    fun saveToFile(
        context: Context,
        delegate: MediaItemDownloadDelegate,
        targetFile: File
    ) {
        if (delegate.getWaterMark() == null) {
            DataSourceDownloader.saveToFile(context, delegate, targetFile)
        } else {
            MediaTransformerDownloader.saveToFile(context, delegate, targetFile)
        }
    }
}
