/*
 * Feeds a nine-grid view with feed media thumbnails through the NineGridView adapter callbacks. A
 * grid cell and the single-image view share bindImage, which picks a local file or a remote URL
 * through getUrl and loads it with Glide as a rounded, center-cropped bitmap. For a lone image,
 * onMeasureSingleView sizes the view from the first item's aspect ratio via calcForSingleImage.
 * Both bind paths show the AI mark only when the feed is an AI feed and the app-wide AI mark
 * setting is on. Clicks report the item's position to the caller.
 */
package com.jaltabex.lxy.moments.adapter

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.moments.R
import com.jaltabex.lxy.moments.model.Media
import com.jaltabex.lxy.moments.ui.widget.photo.NineGridView
import java.io.File
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import unnamed.DisplayUtils2
import unnamed.ImageLoader2
import unnamed.ImageUrlUtils

/**
 * 动态图片列表适配器
 */
class FeedImagesAdapter(
    private val items: List<Media>,
    private val isAiFeed: Boolean,
    private val showSingleVideoPlayButton: Boolean = false,
    private val onClick: (index: Int) -> Unit
) : NineGridView.Adapter() {
    /**
     * Returns {widthPx, heightPx} for a lone image, capped to preset sizes. With 180dp = 540px
     * (density 3): a 1000x500 image has rate 0.5 and gets 540x405; a 600x1200 image has rate 2 and
     * gets 405x540; an 800x1000 image has rate 1.25 and gets 405x506.
     */
    private fun calcForSingleImage(width: Int, im: Media): IntArray {
        // 预定义几组尺寸
        val size = intArrayOf(width, width)
        // A missing width or height becomes 0, which selects the default portrait size below.
        val modelWidth = if (im.width == null) 0 else im.width.toInt()
        val modelHeight = if (im.height == null) 0 else im.height.toInt()

        val imageWidth: Float = modelWidth.toFloat()
        val imageHeight: Float = modelHeight.toFloat()

        // Unknown dimensions fall back to a 180dp-wide box with a 4:3 portrait height.
        if (imageWidth == 0f || imageHeight == 0f) {
            size[0] = SIZE_180_DP
            size[1] = Math.round(size[0] * (4.0f / 3.0f))
            return size
        }

        // Height over width: at most 0.75 is wide landscape, at least 4/3 is tall portrait, and
        // ratios in between keep their own shape at 135dp wide.
        val rate = imageHeight / imageWidth
        if (rate <= 0.75f) {
            size[0] = SIZE_180_DP
            size[1] = Math.round(size[0] * 0.75f)
        } else if (rate >= 4.0f / 3.0f) {
            size[0] = SIZE_135_DP
            size[1] = Math.round(size[0] * (4.0f / 3.0f))
        } else {
            size[0] = SIZE_135_DP
            size[1] = Math.round(size[0] * rate)
        }
        return size
    }

    override val itemCount: Int get() = items.size

    override fun onCreateItemView(parent: ViewGroup, viewType: Int): View {
        val inflater = LayoutInflater.from(parent.context)
        return inflater.inflate(R.layout.feed_image_item, parent, false)
    }

    override fun onBindItemView(itemView: View, viewType: Int, position: Int) {
        val imageView = itemView.findViewById<ImageView>(R.id.imageView)
        val aiMarkView = itemView.findViewById<ImageView>(R.id.img_ai_mark)
        // Read again on every bind, so a change to the global setting shows up on the next rebind.
        val showAiMark = isAiFeed && getAppManager().ai.aiMarkEnable
        aiMarkView.visibility = if (showAiMark) View.VISIBLE else View.GONE
        val m = items[position]
        bindImage(m, imageView)
        imageView.setOnClickListener { onClick(position) }
    }

    override fun onCreateSingleView(parent: ViewGroup, viewType: Int): View? {
        val inflater = LayoutInflater.from(parent.context)
        return inflater.inflate(R.layout.feed_image_item_single, parent, false)
    }

    override fun onMeasureSingleView(widthMeasureSpec: Int, heightMeasureSpec: Int, child: View) {
        val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        // Single mode measures from items[0], so items must not be empty when this runs.
        val size: IntArray = calcForSingleImage(widthSize, items[0])
        val width = View.MeasureSpec.makeMeasureSpec(size[0], View.MeasureSpec.EXACTLY)
        val height = View.MeasureSpec.makeMeasureSpec(size[1], View.MeasureSpec.EXACTLY)
        child.measure(width, height)
    }

    override fun onBindSingleView(singleView: View, viewType: Int, position: Int) {
        val imageView = singleView.findViewById<ImageView>(R.id.imageView)
        val imgAi = singleView.findViewById<ImageView>(R.id.img_ai_mark)
        val videoPlayIcon = singleView.findViewById<ImageView>(R.id.video_play_btn)
        val m = items[position]
        bindImage(m, imageView)
        val showAiMark = isAiFeed && getAppManager().ai.aiMarkEnable
        imgAi.visibility = if (showAiMark) View.VISIBLE else View.GONE
        videoPlayIcon.visibility = if (showSingleVideoPlayButton) View.VISIBLE else View.GONE
        singleView.setOnClickListener { onClick(position) }
    }

    companion object {
        /**
         * Pixel sizes come from the system display metrics once, when the class is initialised, so
         * they do not follow later density changes.
         */
        private val SIZE_180_DP: Int
        private val SIZE_135_DP: Int
        /**
         * Shared by every image load in bindImage; reassigning it changes the cross-fade for all
         * later loads.
         */
        var factory: DrawableCrossFadeFactory = DrawableCrossFadeFactory.Builder()
            .setCrossFadeEnabled(true)
            .build()

        init {
            SIZE_180_DP = getDp(180)
            SIZE_135_DP = getDp(135)
        }

        private fun getDp(dp: Int): Int {
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(),
                Resources.getSystem().displayMetrics
            ).toInt()
        }

        /**
         * Any context that is not an Activity counts as destroyed, so bindImage skips loading for
         * it.
         */
        private fun isDestroy(context: Context): Boolean {
            if (context !is Activity) {
                return true
            }
            return context.isFinishing || context.isDestroyed
        }

        fun bindImage(media: Media, imageView: ImageView) {
            val url = getUrl(media)
            // No usable source shows the delete_default drawable and skips Glide.
            if (url == null) {
                imageView.setImageResource(R.drawable.delete_default)
                return
            }
            val context = imageView.context
            // The view keeps whatever it showed before when its Activity is finishing or gone.
            if (isDestroy(context)) {
                return
            }

            // The center crop runs before the 8dp corner rounding, so the corners are cut from the
            // cropped bitmap. The source data is cached on disk, the bitmap is only downscaled,
            // and one loading drawable serves as placeholder, fallback and error image.
            ImageLoader2.with(context).asBitmap().load(
                ImageUrlUtils.generateWebpUrl(imageView, url)
            ).transition(
                BitmapTransitionOptions.withCrossFade(factory)
            ).transform(
                MultiTransformation(
                    CenterCrop(),
                    RoundedCornersTransformation(DisplayUtils2.dp2px(context, 8), 0)
                )
            ).diskCacheStrategy(DiskCacheStrategy.DATA).downsample(DownsampleStrategy.AT_MOST)
                .placeholder(R.drawable.bg_feed_item_loading_round_8).fallback(R.drawable.bg_feed_item_loading_round_8)
                .error(R.drawable.bg_feed_item_loading_round_8).into(imageView)
        }

        /**
         * Order of preference: an existing local file, then a non-empty url, then midUrl. If none
         * of these applies, url is returned as it is, which may be null or empty.
         */
        fun getUrl(media: Media): String? {
            if (media.localPath != null && File(media.localPath).exists()) {
                return media.localPath
            }
            if (!TextUtils.isEmpty(media.url)) {
                return media.url
            }
            val url = media.midUrl
            if (url != null) {
                return url
            }
            return media.url
        }
    }
}
