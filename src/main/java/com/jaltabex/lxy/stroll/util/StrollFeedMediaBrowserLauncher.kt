/*
 * Opens the gallery MediaBrowser over a list of StrollMedia, starting at a clamped position, with
 * square corners and a cover tracker that asks the optional coverProvider for each position's
 * view. AI-generated lists get one watermark for display and another for downloads; otherwise both
 * ids are 0.
 */
package com.jaltabex.lxy.stroll.util

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollMedia
import com.jaltabex.lxy.gallery.MediaBrowser
import com.jaltabex.lxy.gallery.browser.share.ICoverTrackerByPos
import com.jaltabex.lxy.stroll.adapter.MediaBrowserMediaItem
import com.jaltabex.lxy.uikit.R

object StrollFeedMediaBrowserLauncher {

    /**
     * @param coverProvider 按位置返回对应的封面 View，可返回 null
     */
    fun openImageBrowser(
        activity: AppCompatActivity,
        imageList: List<StrollMedia>,
        startPosition: Int,
        isAiGenerated: Boolean,
        coverProvider: ((Int) -> View?)? = null
    ) {
        // Returning here also keeps coerceIn below from getting the range 0..-1, which it rejects.
        if (imageList.isEmpty()) {
            return
        }

        MediaBrowser.with(activity)
            .medias(imageList.map(::MediaBrowserMediaItem))
            .startPos(startPosition.coerceIn(0, imageList.lastIndex))
            .roundedRadius(0f)
            .bindCoverTracker(object : ICoverTrackerByPos {
                override fun findCoverByPos(pos: Int): View? = coverProvider?.invoke(pos)
            })
            .watermark(if (isAiGenerated) R.drawable.ic_ai_water_mark else 0)
            .downloadWatermark(if (isAiGenerated) R.drawable.ic_ai_water_mark_download else 0)
            .open()
    }
}
