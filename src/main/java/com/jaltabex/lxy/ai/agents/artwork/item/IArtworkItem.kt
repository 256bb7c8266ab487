/*
 * Describes an artwork entry in the feed and opens its detail view. jumpToDetail first reports a
 * click event. It then launches the media browser with this item as both the bundle extra and the
 * displayed media.
 */
package com.jaltabex.lxy.ai.agents.artwork.item

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.jaltabex.lxy.ai.agents.detail.AiAgentDetailImageFragment
import com.jaltabex.lxy.ai.agents.detail.AiAgentDetailOverlayFragment
import com.jaltabex.lxy.ai.agents.detail.AiAgentFeedDetailActivity
import com.jaltabex.lxy.ai.agents.model.toMediaItemHolder
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.gallery.MediaBrowser
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.R

interface IArtworkItem {

    /**
     * The list holder compares this with 1 to choose between liked and not liked.
     */
    var likeState: Int

    var id: String

    var originUrl: String

    var thumbUrl: String

    var createTimeStamp: Long

    var authorName: String

    var authorHeadIcon: String

    var likeNum: Int

    /**
     * Poster width divided by height, passed to the card's setPosterRatio.
     */
    var imageRatio: Float

    val agentId: String

    fun showLikeNum(): String

    fun jumpToDetail(activity: Activity) {
        getAppManager().monitor.event.onEvent(
            eventId = EventId.KX_AITOOLS_IMGDETAIL_CLICK,
            type = EventReportType.CLICK,
            data = mapOf("agent_id" to agentId, "content_id" to id)
        )
        // The activity must be an AppCompatActivity or the cast throws. bundleOf also throws
        // IllegalArgumentException if the implementing class is not a type a Bundle can hold, such
        // as Parcelable or Serializable.
        MediaBrowser.with(activity as AppCompatActivity).mediaBrowserClazz(
            AiAgentFeedDetailActivity::class.java
        ).imagePageClazz(AiAgentDetailImageFragment::class.java)
            .overlayClazz(AiAgentDetailOverlayFragment::class.java)
            .extras(bundleOf("extra_ai_feed_item" to this)).media(this.toMediaItemHolder())
            .errorPlaceholder(com.jaltabex.lxy.ai.agents.R.drawable.layer_agent_gallery_image_error)
            .watermark(com.jaltabex.lxy.uikit.R.drawable.ic_ai_water_mark)
            .downloadWatermark(com.jaltabex.lxy.uikit.R.drawable.ic_ai_water_mark_download)
            .disableShareElement().open()
    }

}
