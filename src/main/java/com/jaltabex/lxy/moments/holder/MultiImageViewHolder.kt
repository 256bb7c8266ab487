/*
 * Shows a moments post's pictures in a nine-grid, plus a tag that names where the post came from.
 * Binding builds a grid adapter whose tap callback first tries to hand a stroll post to the stroll
 * module, using data parsed from the source's ext JSON. Only when that fails does it open the
 * media browser at the tapped index. The browser is linked back to the grid, so each page can find
 * its thumbnail view and a sized cover URL. updateSourceTag picks the tag text and the tap action
 * from the source's biz value.
 */
package com.jaltabex.lxy.moments.holder

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.getAppManager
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

class MultiImageViewHolder(
    context: Context?,
    contactInfoItem: ContactInfoItem?,
    viewGroup: ViewGroup?,
    layoutResId: Int
) : MomentsBaseViewHolder(context, contactInfoItem, viewGroup, layoutResId) {

    /**
     * Looked up on first use and then reused, so the grid view is found once per holder.
     */
    val imageContainerNew: NineGridView by lazy {
        itemView.findViewById<NineGridView>(R.id.circle_image_container)
    }

    override fun onFindView(rootView: View) {

    }

    /**
     * Shared by the ai_avatar and ai_agent tags. Only links starting with the given scheme prefix
     * go to the scheme processor; any other link, or a missing source, makes the tap do nothing.
     */
    private val onSourceTagClickListener = View.OnClickListener {
        val source = mFeed.source ?: return@OnClickListener
        val link = source.link
        if (!TextUtils.isEmpty(link)) {
            if (link!!.startsWith("kouxin://activity")) {
                Global.appManager.scheme.processUrl(it.context as Activity, link, false)
            }
        }
    }

    override fun updateSourceTag(source: Feed.Source?) {
        // Hidden first, so a recycled row keeps no tag from an earlier feed when this returns
        // early or the biz is unknown.
        sourceTag.visibility = View.GONE
        if (mFeed == null) {
            return
        }
        if (source == null) {
            return
        }
        if ("ai_avatar" == source.biz) {
            sourceTag.setOnClickListener(onSourceTagClickListener)
            sourceTag.visibility = View.VISIBLE
            sourceTag.text = "AI写真"
        } else if ("ai_agent" == source.biz) {
            // Agent tags appear only while agents are enabled and not locked.
            if (getAppManager().ai.agents.enable && !getAppManager().ai.agents.locked) {
                sourceTag.setOnClickListener(onSourceTagClickListener)
                sourceTag.visibility = View.VISIBLE
                sourceTag.text = "AI应用・${source.appName}"
            } else {
                sourceTag.visibility = View.GONE
            }
        } else if ("stroll" == source.biz) {
            // The ext JSON is parsed on each tap, not at bind time; if parsing yields no author,
            // the tap does nothing.
            sourceTag.setOnClickListener {
                val info = parseStrollSourceInfo(source) ?: return@setOnClickListener
                getAppManager().stroll.startStrollProfile(it.context, info.authorId)
            }
            sourceTag.visibility = View.VISIBLE
            sourceTag.text = "逛逛・${source.name ?: ""}"
        } else {
            sourceTag.visibility = View.GONE
        }
    }

    // ===== stroll biz 处理逻辑开始 =====

    data class StrollSourceInfo(
        val postId: Long,
        val authorId: String,
        val postType: Int,
    ) {
        // postType: 2=short_video
        val isVideoPost: Boolean get() = postType == 2
    }

    // 从 source.ext 解析 stroll 帖子信息
    private fun parseStrollSourceInfo(source: Feed.Source): StrollSourceInfo? {
        // A missing, empty or malformed ext (caught below) gives null.
        val ext = source.ext ?: return null
        if (ext.isEmpty()) return null
        return try {
            val json = JSONObject(ext)
            // authorId wins over postUid, and if both are empty the result is null; for example
            // {"postUid":"u1","postId":"42"} gives author u1 and post 42.
            val authorId = json.optString("authorId").takeIf { it.isNotEmpty() }
                ?: json.optString("postUid").takeIf { it.isNotEmpty() }
                ?: ""
            // postId 可能是数字也可能是字符串
            val postIdAny = json.opt("postId")
            // A postId such as "abc", or a missing one, makes the whole parse null.
            val postId = when (postIdAny) {
                is Number -> postIdAny.toLong()
                is String -> postIdAny.toLongOrNull()
                else -> null
            } ?: return null
            // A missing postType reads as 0, which is not a video post.
            val postType = json.optInt("postType")
            if (authorId.isEmpty()) return null
            StrollSourceInfo(postId, authorId, postType)
        } catch (e: Throwable) {
            null
        }
    }

    // stroll 帖子点击：交给 stroll 打开帖子
    // 返回 true 表示已处理，false 表示应走传统图片预览
    private fun handleStrollPhotoClick(): Boolean {
        // True only for biz stroll with a parsable ext; every other case falls back to the picture
        // preview.
        val source = mFeed?.source ?: return false
        if ("stroll" != source.biz) return false
        val info = parseStrollSourceInfo(source) ?: return false
        getAppManager().stroll
            .startStrollPost(imageContainerNew.context, info.authorId, info.postId, info.postType, "moments")
        return true
    }

    // ===== stroll biz 处理逻辑结束 =====

    private fun startPhotoPreview(uid: String, mediaList: List<Media>, index: Int) {
        // Needs the holder to be built with an AppCompatActivity context. The uid reaches the
        // browser activity through the extras.
        val activity = context as AppCompatActivity
        val extras = Bundle().apply {
            putString("EXTRA_UID", uid)
        }
        MediaBrowser.with(activity)
            .roundedRadius(8f)
            .startPos(index)
            .medias(mediaList)
            .mediaBrowserClazz(MomentsMediaBrowserActivity::class.java)
            .bindCoverTracker(object : ICoverTrackerByPos {
                override fun findCoverByPos(pos: Int): View {
                    val childCount = imageContainerNew.childCount
                    // Clamps to the last grid cell, so with more media than cells, for example pos
                    // 10 with 9 children, the cover is child 8.
                    val imagePos = min(pos, childCount - 1)
                    val childAt = imageContainerNew.getChildAt(imagePos)
                    return childAt.findViewById(R.id.imageView)
                }

            })
            .bindCustomCoverUrl(object : ICustomCoverUrl {
                override fun getCustomCoverUrl(pos: Int): String {
                    val media = mediaList[pos]
                    // Media without a URL gives an empty cover URL, and the URL is sized against
                    // the grid cell at the same index.
                    val url = FeedImagesAdapter.getUrl(media) ?: return ""
                    val childAt = imageContainerNew.getChildAt(pos)
                    return ImageUrlUtils.generateWebpUrl(childAt, ImageUrlUtils.resolveUrl(url))
                }

            })
            .watermark(if (mFeed?.isAiGc == true) drawable.ic_ai_water_mark else 0)
            .downloadWatermark(if (mFeed?.isAiGc == true) drawable.ic_ai_water_mark_download else 0)
            .extras(extras)
            .open()
    }

    override fun onBindDataToView(data: Feed, position: Int, viewType: Int) {
        // A moment without a source (a plain picture post) is no stroll post.
        val info = data.source?.let { parseStrollSourceInfo(it) }
        val mediaList = data.mediaList
        // A null media list clears the grid, so a recycled row shows no earlier feed's pictures.
        if (mediaList == null) {
            imageContainerNew.adapter = null
        }
        mediaList?.let {
            // A new adapter is made on each bind. The play button shows only for a stroll video
            // post with exactly one media.
            imageContainerNew.adapter = FeedImagesAdapter(
                it,
                data.isAiGc,
                showSingleVideoPlayButton = (info?.isVideoPost == true && it.size == 1),
            ) { pos ->
                // stroll 帖子交给 stroll 处理，其余走传统图片预览
                if (handleStrollPhotoClick()) return@FeedImagesAdapter

                startPhotoPreview(data.uid, it, pos)
            }
        }
    }


}
