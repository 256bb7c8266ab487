/*
 * Extends the gallery's image page so chat media that can no longer be fetched shows an expired
 * overlay instead of a broken image. Media flagged expired in its extras skips loading altogether.
 * Otherwise Glide failures are read through their root causes: an IOException message of
 * LX_NET_404 or LX_NET_403 counts as expired, and LX_NET_403 alone as risk control. The cover
 * callbacks keep isCoverLoadSuccess current, and big-image failure handling reads it to decide
 * whether the cover may stay visible.
 */
package com.jaltabex.lxy.imkit.chat.browser.player

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import com.bumptech.glide.load.engine.GlideException
import com.jaltabex.lxy.gallery.browser.SimpleMediaImageFragment
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.log.LogType
import com.jaltabex.lxy.mediakit.photoview.PhotoViewFragment
import unnamed.FeatureSwitch
import unnamed.Logger2
import java.io.IOException

class ChatMediaImageFragment: SimpleMediaImageFragment() {
    companion object {
        const val EXTRA_MEDIA_EXPIRED = "extra_media_expired"

        /**
         * Only the first IOException among the root causes is checked, as in
         * isResourceRiskControl; for example a first IOException with message LX_NET_404 gives
         * true here but false there.
         */
        private fun isResourceExpired(e: GlideException?): Boolean {
            if (e == null) {
                return false
            }
            val ioException: IOException? = e.rootCauses.firstOrNull { it is IOException } as IOException?
            return ioException?.message == "LX_NET_404"
                    || ioException?.message == "LX_NET_403"
        }

        private fun isResourceRiskControl(e: GlideException?): Boolean {
            if (e != null) {
                for (ioException in e.rootCauses) {
                    if (ioException is IOException) {
                        return ioException.message == "LX_NET_403"
                    }
                }
            }
            return false
        }
    }

    override val mLayoutId: Int = R.layout.layout_fragment_chat_media_image

    private lateinit var expireStub: ViewStub
    /**
     * Lazy so the stub is inflated once, on first need, since a ViewStub can be inflated only
     * once; it must not be read before onCreateView has set expireStub.
     */
    private val expired: View by lazy { expireStub.inflate() }

    override fun loadCover() {
        // An expired flag short-circuits loading: the cover counts as loaded, big-image loading is
        // disabled and the failure is reported with no big load, then a transparent drawable and
        // the overlay take the image's place.
        val isExpired = media?.optExtAsBoolean(EXTRA_MEDIA_EXPIRED) == true
        if (isExpired) {
            isCoverLoaded = true
            disableLoadingBig()
            onLoadCoverImageFailed(loadingBig = false)
            coverImageView.setImageResource(com.jaltabex.lxy.uikit.R.drawable.transparent_drawable)
            expired.visibility = View.VISIBLE
        } else {
            super.loadCover()
        }
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        expireStub = view.findViewById(R.id.expired_stub)
        return view
    }

    // 记录cover图片加载是否成功，这个值仅表示最近一次Cover图片加载的结果
    private var isCoverLoadSuccess = false

    /**
     * 大图加载失败且是资源过期错误时，根据风控及封面图加载情况显示或隐藏expired
     */
    override fun onLoadBigImageFailed(sourceUrl: String?, e: GlideException?) {
        super.onLoadBigImageFailed(sourceUrl, e)
        // Example: a 404 after the cover loaded hides the overlay and keeps the cover zoomable; a
        // 403 blanks the cover and shows the overlay whatever the cover did.
        if (isResourceExpired(e)) {
            // 如果是触发了风控的情况，即使封面图加载成功了，也显示expired
            if (isResourceRiskControl(e)) {
                coverImageView.setImageResource(com.jaltabex.lxy.uikit.R.drawable.transparent_drawable)
                expired.visibility = View.VISIBLE
                if (FeatureSwitch.isEnabled()) {
                    Logger2.info(
                        PhotoViewFragment.TAG,
                        LogType.IMG_LOAD_EXPIRE,
                        3,
                        hashMapOf(
                            "action" to "img_load_fail",
                            "reason" to "expired",
                            "scene" to 1,
                            "url" to sourceUrl
                        )
                    )
                }
            } else {
                // 根据加载Cover图片情况显示 expired ui
                if (isCoverLoadSuccess) {
                    expired.visibility = View.GONE
                    bindPhotoViewFunction(coverImageView)
                } else {
                    coverImageView.setImageResource(com.jaltabex.lxy.uikit.R.drawable.transparent_drawable)
                    expired.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * 封面图加载失败且是资源过期错误时按情况显示expired，返回true表示已处理
     */
    override fun onLoadCoverImageFailed(url: String?, e: GlideException?, loadingBig: Boolean): Boolean {
        // Reset first so a later big-image failure never relies on a cover that has just failed.
        isCoverLoadSuccess = false
        if (isResourceExpired(e)) {
            // 封面资源被风控即显示expired
            if (isResourceRiskControl(e)) {
                super.onLoadCoverImageFailed(url, e, false)
                coverImageView.setImageResource(com.jaltabex.lxy.uikit.R.drawable.transparent_drawable)
                expired.visibility = View.VISIBLE
                return true
            } else if (TextUtils.isEmpty(media?.sourceUrl)) {
                super.onLoadCoverImageFailed(url, e, false)
                expired.visibility = View.VISIBLE
                return true
            }
            // A non-risk expiry that still has a source URL is passed on as still loading the big
            // image, and returning false leaves the case unhandled here.
            super.onLoadCoverImageFailed(url, e, true)
        }
        return false
    }

    override fun onLoadCoverImageSuccess() {
        isCoverLoadSuccess = true
        super.onLoadCoverImageSuccess()
    }
}
