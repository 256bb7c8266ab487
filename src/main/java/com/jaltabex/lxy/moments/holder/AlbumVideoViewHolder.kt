/*
 * Shows a feed's first media as a video cover: a cropped, rounded thumbnail whose box size depends
 * on the media's orientation, plus an optional AI mark. onFindView caches the views and sends taps
 * on the video area to onClick. onBindDataToView stores the feed in mFeed, which onClick reads
 * later, so a tap before any successful bind does nothing. onClick opens the media browser over
 * the whole media list. getThumbUrl picks the image source both for the cover and for each page's
 * cover URL in the browser, so the two match.
 */
package com.jaltabex.lxy.moments.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.gallery.MediaBrowser
import com.jaltabex.lxy.gallery.browser.overlay.SimpleMediaVideoOverlayFragment
import com.jaltabex.lxy.gallery.browser.share.ICoverTrackerByPos
import com.jaltabex.lxy.gallery.browser.share.ICustomCoverUrl
import com.jaltabex.lxy.moments.R
import com.jaltabex.lxy.moments.detail.MomentsMediaBrowserActivity
import com.jaltabex.lxy.moments.model.Feed
import com.jaltabex.lxy.moments.model.Media
import com.jaltabex.lxy.uikit.R as UikitR
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import unnamed.ClickGuard
import unnamed.MediaCache
import unnamed.DisplayUtils2
import unnamed.ImageLoader2
import unnamed.ImageUrlUtils
import java.io.File

open class AlbumVideoViewHolder(
    mContext: Context, viewGroup: ViewGroup?, @LayoutRes layoutResId: Int
) : AlbumSingleViewHolder(mContext, viewGroup, layoutResId), View.OnClickListener {
    private var videoCover: ImageView? = null
    private var markView: ImageView? = null
    var videoLayout: RelativeLayout? = null
    /**
     * Both widths are in pixels, converted from 180dp and 208dp once when the holder is built;
     * onBindDataToView derives the heights from them.
     */
    private var imagePortraitWidth: Int = DisplayUtils2.dpToPx(itemView.context, 180)
    private var imageLandscapeWidth: Int = DisplayUtils2.dpToPx(itemView.context, 180 + 28)


    /**
     * Prefers a local thumbnail file that still exists on disk, then midUrl, then url; if all
     * three are missing, the !! on url throws.
     */
    private fun getThumbUrl(media: Media): String {
        media.localThumbPath?.let {
            if (File(it).exists()) {
                return it
            }
        }

        return media.midUrl ?: media.url!!
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.item_video_field -> {
                // Rapid repeated taps are dropped so the browser is not opened twice.
                if (ClickGuard.isFastClick()) {
                    return
                }
                // Opens the browser only when a feed has been bound and its media list is
                // non-empty. The feed's uid is passed as an extra, and both watermarks are chosen
                // only for AI-generated feeds (0 otherwise).
                mFeed?.let { feed ->
                    feed.mediaList?.takeIf { it.isNotEmpty() }?.let<List<Media>, Unit> { mediaItems ->
                        MediaBrowser.with(context as AppCompatActivity).mediaBrowserClazz(
                            MomentsMediaBrowserActivity::class.java
                        ).overlayClazz(
                            SimpleMediaVideoOverlayFragment::class.java
                        ).medias(
                            mediaItems
                        ).dataSourceFactory(
                            MediaCache.getDataSourceFactory(context)
                        ).roundedRadius(8f).bindCoverTracker(object : ICoverTrackerByPos {
                            // Only page 0 maps back to the on-screen cover view, matching the
                            // single cover this holder shows; other pages get no source view.
                            override fun findCoverByPos(pos: Int): View? {
                                return if (pos == 0) {
                                    videoCover
                                } else {
                                    null
                                }
                            }

                        }).bindCustomCoverUrl(object : ICustomCoverUrl {
                            // Builds each page's cover URL with getThumbUrl and the same
                            // WebP/resolve steps used in binding, so the browser can start from
                            // the image already loaded.
                            override fun getCustomCoverUrl(pos: Int): String {
                                val url = getThumbUrl(mediaItems[pos])
                                return ImageUrlUtils.generateWebpUrl(
                                    videoCover,
                                    ImageUrlUtils.resolveUrl(url)
                                )
                            }

                        }).extras(bundleOf("EXTRA_UID" to mFeed?.uid)).watermark(
                            if (mFeed?.isAiGc == true) UikitR.drawable.ic_ai_water_mark else 0
                        ).downloadWatermark(
                            if (mFeed?.isAiGc == true) UikitR.drawable.ic_ai_water_mark_download else 0
                        )
                            .open()
                    }
                }
            }
        }
    }

    override fun onFindView(rootView: View) {
        videoLayout = findView(contentLayout, R.id.item_video_field) as RelativeLayout
        videoCover = findView(contentLayout, R.id.video_cover) as ImageView
        markView = findView(contentLayout, R.id.video_ai_mark) as ImageView
        // The click listener is set on the view whose id is item_video_field, which is the only id
        // onClick handles.
        videoLayout?.setOnClickListener(this)
    }

    override fun onBindDataToView(data: Feed, position: Int, viewType: Int) {
        // Only the first media is used; a null or empty list leaves the views and mFeed unchanged
        // from any previous bind.
        val media = data.mediaList?.takeIf { it.isNotEmpty() }?.get(0)
        media?.let {
            mFeed = data

            // 设置宽高
            val videoLayoutParams: ViewGroup.LayoutParams = videoLayout!!.layoutParams
            // A square video counts as portrait. At 2x density, portrait is 360px wide and 480px
            // tall (3:4); landscape is 416px wide and 312px tall (4:3).
            if (media.height >= media.width) {
                videoLayoutParams.width = imagePortraitWidth
                videoLayoutParams.height = Math.round(imagePortraitWidth / 3f * 4)
            } else {
                videoLayoutParams.width = imageLandscapeWidth
                videoLayoutParams.height = Math.round(imageLandscapeWidth / 4f * 3)
            }
            videoLayout!!.layoutParams = videoLayoutParams
            // The mark appears only when the feed is AI-generated and the app-wide AI mark setting
            // is on; otherwise it takes no space.
            markView?.visibility = if (data.isAiGc && getAppManager().ai.aiMarkEnable) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // 加载
            val url = getThumbUrl(media)

            // The request is tied to the application, not the item's context. DATA disk caching
            // stores the fetched source, not the transformed result. The same rounded loading
            // drawable covers the loading, null-URL and error states.
            ImageLoader2.with(Global.appShared.application)
                .asBitmap()
                .load(ImageUrlUtils.generateWebpUrl(videoCover, ImageUrlUtils.resolveUrl(url)))
                .transition(BitmapTransitionOptions.withCrossFade())
                .transform(
                    MultiTransformation(
                        CenterCrop(),
                        RoundedCornersTransformation(
                            DisplayUtils2.dpToPx(context, 8), 0
                        )
                    )
                )
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.drawable.bg_feed_item_loading_round_8)
                .fallback(R.drawable.bg_feed_item_loading_round_8)
                .error(R.drawable.bg_feed_item_loading_round_8)
                .into(videoCover!!)


        }

    }

}
