/*
 * Base fragment for one media page: it shows a cover image in a PhotoView and reports taps, long
 * taps, scale changes and cover-load completion through callbacks the host can replace.
 * onViewCreated turns off zoom, sends touches on the root view through a gesture detector, hides
 * the loading view and starts loadCover. loadCover builds a Glide-style request sized to the
 * screen. Success and failure both post to the main handler. While the shared-element transition
 * has not ended, that handler passes the subclass's share-element view and the media id to the
 * completion callback.
 */
package com.jaltabex.lxy.gallery.browser.base

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.bumptech.glide.Priority
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.target.Target
import com.jaltabex.lxy.gallery.browser.model.BrowserMediaItem
import com.jaltabex.lxy.gallery.browser.widget.MediaLoadingView
import com.jaltabex.lxy.uikit.fragment.BaseFragment
import com.jaltabex.media.photoview.PhotoView

import unnamed.DisplayUtils
import unnamed.ImageLoader

abstract class MediaBaseFragment : BaseFragment() {

    companion object {
        const val WATERMARK_OUTPUT_MINI_SIZE = 480
    }

    /**
     * Built on first use, after the fragment has a context. onDown returns true so the detector
     * keeps getting the rest of the gesture. A single tap is reported only once it is confirmed
     * not to be part of a double tap.
     */
    private val gestureDetector by lazy {
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {

            override fun onDown(e: MotionEvent): Boolean {
                return true
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                return true
            }

            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                onSingleTap()
                return true
            }
        })
    }

    /**
     * Set on both success and failure, so it means the request finished, not that an image is
     * visible.
     */
    var isCoverLoaded = false

    var media: BrowserMediaItem? = null

    /**
     * A resource id where any value above 0 counts as a watermark and 0 means none (see
     * hasWatermark).
     */
    @DrawableRes
    var watermark = 0

    // 下载的图片水印
    @DrawableRes
    var downloadWatermark = 0

    // 封面加载错误的placeHolder
    @DrawableRes
    var errorPlaceholder = 0

    private var mediaCoverUrl: String? = null

    /** Cover shown before the media; empty falls back to the media's own cover. */
    var coverUrl: String?
        get() = mediaCoverUrl
        set(value) {
            mediaCoverUrl = value
        }

    ///////////////////////////////////////////////////////////////////////////
    // 媒体附加回调
    ///////////////////////////////////////////////////////////////////////////
    private var onMediaAttached: (BrowserMediaItem?) -> Unit = {}

    ///////////////////////////////////////////////////////////////////////////
    // 加载完毕回调
    ///////////////////////////////////////////////////////////////////////////
    private var onCoverLoadComplete: (View, Long) -> Unit = { _, _ ->
    }

    ///////////////////////////////////////////////////////////////////////////
    // 单击回调
    ///////////////////////////////////////////////////////////////////////////
    private var onSingleTapConfirm: (BrowserMediaItem?) -> Unit = {}

    ///////////////////////////////////////////////////////////////////////////
    // 长按回调
    ///////////////////////////////////////////////////////////////////////////
    private var onLongTapConfirm: (BrowserMediaItem?) -> Unit = {}

    ///////////////////////////////////////////////////////////////////////////
    // 缩放回调
    ///////////////////////////////////////////////////////////////////////////
    private var onScaleUpdate: (BrowserMediaItem?, Float) -> Unit = { _, _ -> }

    // 是否需要等待SharedElement动画
    private var waitingShareElement = true

    /**
     * Setting this also resets the transition-ended flag to its opposite. Setting it to false
     * treats the transition as already over, which silences the cover callbacks. Setting it to
     * true arms them again.
     */
    var needWaitShareElement: Boolean
        get() = waitingShareElement
        set(value) {
            waitingShareElement = value
            isStartShareElementTransEnd = !value
        }

    var onCoverLoadCompleteCallback: (View, Long) -> Unit
        get() = onCoverLoadComplete
        set(value) {
            onCoverLoadComplete = value
        }

    /**
     * One-shot: onMediaAttached() swaps the stored lambda for a no-op after calling it, so a
     * callback set here fires at most once.
     */
    var onMediaAttachedCallback: (BrowserMediaItem?) -> Unit
        get() = onMediaAttached
        set(value) {
            onMediaAttached = value
        }

    var onSingleTapCallback: (BrowserMediaItem?) -> Unit
        get() = onSingleTapConfirm
        set(value) {
            onSingleTapConfirm = value
        }

    var onLongTapCallback: (BrowserMediaItem?) -> Unit
        get() = onLongTapConfirm
        set(value) {
            onLongTapConfirm = value
        }

    var onScaleCallback: (BrowserMediaItem?, Float) -> Unit
        get() = onScaleUpdate
        set(value) {
            onScaleUpdate = value
        }

    // 是否正在加载
    private var isLoading = true
    /**
     * Completion callbacks are posted here so they run in a later main-thread message, after the
     * request listener has returned and the target has taken the drawable.
     */
    var handler = Handler(Looper.getMainLooper())

    // 是否完成了SharedElement动画
    var isStartShareElementTransEnd = !waitingShareElement

    /**
     * Returns null when there is no watermark or the fragment has no context. Otherwise it loads a
     * new drawable on every read.
     */
    val watermarkDrawable: Drawable?
        get() = if (!hasWatermark()) {
            null
        } else {
            context?.let {
                ContextCompat.getDrawable(
                    it,
                    watermark
                )
            }
        }

    val downloadWatermarkDrawable: Drawable?
        get() = if (downloadWatermark <= 0) {
            null
        } else {
            context?.let {
                ContextCompat.getDrawable(
                    it,
                    downloadWatermark
                )
            }
        }

    abstract val coverImageView: PhotoView

    abstract val loadingView: MediaLoadingView

    fun hasWatermark() = watermark > 0

    fun hideLoading() {
        isLoading = false
        loadingView.hidden()
    }

    @SuppressLint("CheckResult")
    open fun loadCover() {
        // Picks the explicit cover when it is non-empty, otherwise the media's own cover,
        // otherwise "". For example, coverUrl "" with media.coverUrl "a" loads "a". With no media
        // or no context, nothing is requested at all.
        val url = mediaCoverUrl.takeIf { it.isNullOrEmpty().not() }
            ?: media?.coverUrl
            ?: ""
        media?.let { media ->
            context?.let { ctx ->
                val target = object : DrawableImageViewTarget(coverImageView) {
                    override fun setResource(resource: Drawable?) {
                        // Null resources are skipped, so a cleared or null placeholder does not
                        // wipe an image that is already shown.
                        resource?.let { coverImageView.setImageDrawable(it) }
                    }
                }
                // The same FitCenter is used for static bitmaps and, through
                // WebpDrawableTransformation, for animated WebP frames, so both scale the same
                // way.
                val fitCenter = FitCenter()

                ImageLoader.with(ctx)
                    .load(url)
                    .apply(
                        RequestOptions()
                            .transform(fitCenter)
                            .transform(
                                WebpDrawable::class.java,
                                WebpDrawableTransformation(fitCenter)
                            )
                    ).priority(Priority.IMMEDIATE)
                    .override(
                        DisplayUtils.getScreenWidth(),
                        DisplayUtils.getScreenHeight()
                    )
                    .downsample(DownsampleStrategy.AT_MOST)
                    .error(errorPlaceholder)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable?>,
                            isFirstResource: Boolean,
                        ): Boolean {
                            isCoverLoaded = true
                            // The result is returned to Glide. The base version always returns
                            // false, which lets the target show errorPlaceholder. An override that
                            // returns true would stop that.
                            return onLoadCoverImageFailed(url, e, true)
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable?>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean,
                        ): Boolean {
                            isCoverLoaded = true
                            onLoadCoverImageSuccess()
                            // Returning false lets the target still receive and display the
                            // drawable.
                            return false
                        }
                    })
                    .into(target)
            }
        }
    }

    /**
     * 处理封面加载失败回调事件
     */
    open fun onLoadCoverImageFailed(
        url: String? = null,
        e: GlideException? = null,
        loadingBig: Boolean = true,
    ) = false.apply {
        handler.post {
            // Runs only while the transition has not ended. It passes the media id, or -1 when
            // media is null. If currentCoverShareElement() returns null, nothing is reported.
            if (!isStartShareElementTransEnd) {
                currentCoverShareElement()?.let { view ->
                    onCoverLoadComplete.invoke(view, media?.id ?: -1L)
                }
            }
        }
    }

    open fun onLoadCoverImageSuccess() {
        // This mirrors the failure path, so the waiting transition is released whether or not the
        // image arrived.
        handler.post {
            if (!isStartShareElementTransEnd) {
                currentCoverShareElement()?.let { view ->
                    onCoverLoadComplete.invoke(view, media?.id ?: -1L)
                }
            }
        }
    }

    fun onLongTap() {
        onLongTapConfirm.invoke(media)
    }

    open fun onMediaAttached() {
        onMediaAttached.invoke(media)
        onMediaAttached = {}
    }

    open fun onPageChanged(isSelected: Boolean) {

    }

    fun onScaleChanged(scale: Float) {
        onScaleUpdate.invoke(media, scale)
    }

    fun onSingleTap() {
        onSingleTapConfirm.invoke(media)
    }

    @SuppressLint("ResourceType")
    open fun onStartShareElementTransitionEnd() {
        // Once this is set, later cover loads no longer report to onCoverLoadComplete.
        isStartShareElementTransEnd = true
    }

    @SuppressLint("ClickableViewAccessibility", "ResourceType")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Zoom stays off while the cover is shown. The empty click listener makes the PhotoView
        // clickable.
        coverImageView.setZoomable(false)
        coverImageView.setOnClickListener {  }
        // The detector's result is returned as the touch result; because onDown returns true, the
        // root view keeps receiving the rest of each gesture.
        view.setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
        }

        // 初始化图片
        hideLoading()
        // Loading is hidden first, so the cover request runs with no loading indicator shown.
        loadCover()
    }

    abstract fun dragCloseable(): Boolean

    open fun doOnFinishAfterTransition() {
        // This also ends the transition state, so posted cover callbacks stay silent during the
        // exit.
        isStartShareElementTransEnd = true
    }

    abstract fun currentCoverShareElement(): View?

    fun showLoading() {
        isLoading = true
        loadingView.show()
    }

}
