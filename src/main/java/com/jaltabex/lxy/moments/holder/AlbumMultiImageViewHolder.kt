/*
 * Binds a multi-image feed item into a nine-grid, shows a source tag chosen by the feed source's
 * biz value, and decides where an image tap goes. onBindDataToView reads stroll post details from
 * the source's JSON ext and gives FeedImagesAdapter a tap callback. That callback first tries
 * handleStrollPhotoClick and falls back to startPhotoPreview, which opens MediaBrowser with cover
 * hooks that map browser positions back to grid children. The methods share the inherited mFeed,
 * sourceTag and context.
 */
package com.jaltabex.lxy.moments.holder

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.gallery.MediaBrowser
import com.jaltabex.lxy.gallery.browser.share.ICoverTrackerByPos
import com.jaltabex.lxy.gallery.browser.share.ICustomCoverUrl
import com.jaltabex.lxy.moments.R
import com.jaltabex.lxy.moments.adapter.FeedImagesAdapter
import com.jaltabex.lxy.moments.detail.MomentsMediaBrowserActivity
import com.jaltabex.lxy.moments.model.Feed
import com.jaltabex.lxy.moments.model.Media
import com.jaltabex.lxy.moments.ui.widget.photo.NineGridView
import com.jaltabex.lxy.uikit.R.drawable
import org.json.JSONObject
import unnamed.ImageUrlUtils
import kotlin.math.min

class AlbumMultiImageViewHolder(context: Context?, viewGroup: ViewGroup?, layoutResId: Int) : AlbumSingleViewHolder(context, viewGroup, layoutResId) {

    /**
     * Looked up lazily on first use, so the grid is resolved from itemView only when a bind or tap
     * needs it.
     */
    val imageContainerNew by lazy { itemView.findViewById<NineGridView>(R.id.circle_image_container) }

    private val onSourceTagClickListener = View.OnClickListener { v ->
        mFeed.source?.link?.takeIf { it.isNotEmpty() }?.let { url ->
            if (url.startsWith("kouxin://activity")) {
                Global.appManager.scheme.processUrl(v.context as Activity, url, false)
            }
        }
    }

    /**
     * Empty override, so this holder does no lookups here; the grid is reached through
     * imageContainerNew instead.
     */
    override fun onFindView(rootView: View) {
    }

    override fun updateSourceTag(source: Feed.Source?) {
        // Hiding first means every early return below leaves the tag hidden.
        sourceTag.visibility = View.GONE
        mFeed ?: return

        source ?: return

        if ("ai_avatar" == source.biz) {
            sourceTag.setOnClickListener(onSourceTagClickListener)
            sourceTag.visibility = View.VISIBLE
            sourceTag.text = "AI写真"
        } else if ("ai_agent" == source.biz) {
            // The agent tag appears only while agents are enabled and not locked.
            if (!appManager.ai.agents.enable || appManager.ai.agents.locked) {
                sourceTag.visibility = View.GONE
            } else {
                sourceTag.setOnClickListener(onSourceTagClickListener)

                sourceTag.visibility = View.VISIBLE
                sourceTag.text = "AI应用・" + source.appName
            }
        } else if ("stroll" == source.biz) {
            // The ext is parsed again on each tap; if parsing fails the tag stays visible but the
            // tap does nothing.
            sourceTag.setOnClickListener { view ->
                val info = parseStrollSourceInfo(source) ?: return@setOnClickListener
                appManager.stroll.startStrollProfile(view.context, info.authorId)
            }
            sourceTag.visibility = View.VISIBLE
            sourceTag.text = "逛逛・${source.name.orEmpty()}"
        } else {
            sourceTag.visibility = View.GONE
        }
    }

    /**
     * Returns true only for a stroll source whose ext parses, so the caller skips the normal
     * preview. The tapped index is not used, so every photo opens the same post.
     */
    private fun handleStrollPhotoClick(): Boolean {
        val source = mFeed?.source ?: return false
        if ("stroll" != source.biz) return false
        val info = parseStrollSourceInfo(source) ?: return false
        appManager.stroll.startStrollPost(imageContainerNew.context, info.authorId, info.postId, info.postType, "moments")
        return true
    }

    // Reads the stroll post info from the source's JSON ext; null if it is missing or incomplete
    private fun parseStrollSourceInfo(source: Feed.Source): StrollSourceInfo? {
        val ext = source.ext
        if (ext.isNullOrEmpty()) {
            return null
        }
        // Malformed JSON gives null instead of throwing.
        val json = kotlin.runCatching { JSONObject(ext) }.getOrNull() ?: return null
        // Falls back to the alternate key when the first key is missing or empty.
        val authorId = json.optString("authorId").ifEmpty {
            json.optString("postUid")
        }
        val authorName = json.optString("authorNick").ifEmpty {
            json.optString("postNick")
        }
        // postId may be a number or a numeric string: 123 or "123" both give 123L, while "abc" or
        // a missing key gives null.
        val rawPostId = json.opt("postId")
        val postId = when (rawPostId) {
            is Number -> rawPostId.toLong()
            is String -> rawPostId.toLongOrNull()
            else -> null
        } ?: return null
        // Only postId and authorId are required; an empty author name is still accepted.
        if (authorId.isEmpty()) {
            return null
        }
        // optInt gives 0 when postType is absent, which isVideoPost treats as not a video.
        return StrollSourceInfo(postId, authorId, authorName, json.optInt("postType"))
    }

    override fun onBindDataToView(data: Feed, position: Int, viewType: Int) {
        val source = data.source
        val strollSourceInfo = source?.let { parseStrollSourceInfo(it) }

        // Clears the adapter so a recycled view does not keep the previous feed's images.
        if (data.mediaList == null) {
            imageContainerNew.adapter = null
        }
        // The adapter's third argument is true only for a stroll video post with exactly one media
        // item.
        data.mediaList?.let { mediaList ->
            imageContainerNew.adapter = FeedImagesAdapter(mediaList, data.isAiGc, strollSourceInfo?.isVideoPost == true && mediaList.size == 1, { index ->
                if (!handleStrollPhotoClick()) {
                    startPhotoPreview(data.uid, mediaList, index)
                }

            })
        }
    }

    private fun startPhotoPreview(uid: String, mediaList: List<Media>, index: Int) {
        val activity = context as AppCompatActivity
        val bundle = Bundle().apply {
            putString("EXTRA_UID", uid)
        }
        MediaBrowser.with(activity)
            .roundedRadius(8f)
            .startPos(index)
            .medias(mediaList)
            .mediaBrowserClazz(MomentsMediaBrowserActivity::class.java)
            .bindCoverTracker(object : ICoverTrackerByPos {
                override fun findCoverByPos(pos: Int): View {
                    val count = imageContainerNew.childCount
                    // Clamps to the last child. For example, pos 5 with 3 children shows cover
                    // index 2.
                    val realPos = min(pos, count - 1)
                    return imageContainerNew.getChildAt(realPos).findViewById(R.id.imageView)
                }
            })
            .bindCustomCoverUrl(object : ICustomCoverUrl {
                override fun getCustomCoverUrl(pos: Int): String {
                    // Returns an empty string when the adapter finds no URL for this media item.
                    val media = mediaList[pos]
                    FeedImagesAdapter.getUrl(media)?.let {
                        return ImageUrlUtils.generateWebpUrl(imageContainerNew.getChildAt(pos), ImageUrlUtils.resolveUrl(it))
                    }
                    return ""
                }
            })
            .watermark(if (mFeed?.isAiGc == true) drawable.ic_ai_water_mark else 0)
            .downloadWatermark(if (mFeed?.isAiGc == true) drawable.ic_ai_water_mark_download else 0)
            .extras(bundle)
            .open()
    }

    data class StrollSourceInfo(
        val postId: Long,
        val authorId: String,
        val authorNick: String,
        val postType: Int,
    ) {
        /**
         * A postType of 2 marks the post as a video.
         */
        val isVideoPost: Boolean
            get() = postType == 2
    }
}
