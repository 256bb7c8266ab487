package com.jaltabex.lxy.player.download

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DataSource

interface MediaItemDownloadDelegate {
    fun getDataSourceFactory(context: Context): DataSource.Factory

    fun getDownloadMediaItem(): MediaItem?

    fun getWaterMark(): Drawable? {
        return null
    }

    fun minWidth(): Int= -1

    fun getDownloadCallback(): MediaItemDownloadCallback?
}
