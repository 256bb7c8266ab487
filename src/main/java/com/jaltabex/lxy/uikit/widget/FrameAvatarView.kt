/*
 * Shows an avatar inside either a loaded border image or a default frame view, all three children
 * of an inflated layout. XML attributes can preset the default frame background, the avatar image,
 * a cut-view resource, the border image and the avatar margin, and the public load methods switch
 * images at runtime. The load methods keep ivFrame and defFrame in step: when a usable border URL
 * is given the border shows and the default frame hides, otherwise the reverse, and the *Only
 * methods hide both. Any avatar margin also moves the default frame, which sits 3.5dp further out.
 */
package com.jaltabex.lxy.uikit.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jaltabex.lxy.contact.bean.AvatarBorder
import com.jaltabex.lxy.glide.R.drawable
import com.jaltabex.lxy.uikit.R
import com.jaltabex.tk.kernel.core.appShared
import unnamed.DisplayUtils2
import unnamed.ImageDisplayOptions
import unnamed.ImageLoader2
import unnamed.ImageLoaderManager

class FrameAvatarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {


    /**
     * Declared before the lazy lookups and the init block so the layout is attached before
     * initView touches any child; View.inflate with a root returns that root, so this is the view
     * itself.
     */
    private val inflateView: View = inflate(context, R.layout.lxy_uikit_frame_avatar, this)
    /**
     * Each lookup runs on first use, which can be inside initView during construction.
     */
    private val ivAvatarView: KxAvatarView by lazy {
        inflateView.findViewById(R.id.iv_avatar_frame_avatar)
    }
    private val ivFrame: AppCompatImageView by lazy {
        inflateView.findViewById(R.id.iv_frame_frame_avatar)
    }
    private val defFrame: View by lazy {
        inflateView.findViewById(R.id.view_default_frame)
    }

    /**
     * Without attributes, as for a view created in code, the layout's own defaults stay in place.
     */
    init {
        if (attrs != null)
            initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet) {
        val tpArray = context.obtainStyledAttributes(attrs, R.styleable.FrameAvatarView)
        // A value of 0 means the attribute is absent, so each setting below is applied only when
        // non-zero.
        val defaultFrameSrc = tpArray.getResourceId(R.styleable.FrameAvatarView_default_frame, 0)
        if (defaultFrameSrc != 0) {
            defFrame.setBackgroundResource(defaultFrameSrc)
        }
        val avatarSrc = tpArray.getResourceId(R.styleable.FrameAvatarView_avatar_src, 0)
        if (avatarSrc != 0) {
            ivAvatarView.setImageResource(avatarSrc)
        }
        val cutViewAvatarSrc = tpArray.getResourceId(R.styleable.FrameAvatarView_cut_res_src, 0)
        if (cutViewAvatarSrc != 0) {
            ivAvatarView.setCutViewResourceId(cutViewAvatarSrc)
        }
        val frameSrc = tpArray.getResourceId(R.styleable.FrameAvatarView_frame_src, 0)
        if (frameSrc != 0) {
            ivFrame.setImageResource(frameSrc)
        }
        val avatarMarginPix =
            tpArray.getDimensionPixelSize(R.styleable.FrameAvatarView_avatar_margin, 0)
        if (avatarMarginPix != 0) {
            setMarginAvatar(avatarMarginPix)
        }
        // Recycled only after every attribute has been read, since the TypedArray can't be used
        // afterwards.
        tpArray.recycle()

    }

    /**
     * Rounds to nearest by adding 0.5 before truncating: 1.5dp at density 3.0 gives 4.5 + 0.5 =
     * 5.0, so 5, where plain truncation would give 4.
     */
    private fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    private fun setMarginAvatar(margin: Int = 0) {
        // The cast requires the avatar to stay a direct child of this ConstraintLayout; the params
        // are reassigned so the new margins take effect.
        val layoutParams = ivAvatarView.layoutParams as LayoutParams
        layoutParams.setMargins(margin, margin, margin, margin)
        ivAvatarView.layoutParams = layoutParams

        //框 设置边距
        val defMargin = margin - DisplayUtils2.dp2px(context, 3.5f)
        val defFrameLayoutParams = defFrame.layoutParams as LayoutParams
        defFrameLayoutParams.setMargins(defMargin, defMargin, defMargin, defMargin)
        defFrame.layoutParams = defFrameLayoutParams

    }

    /**
     * The border URL is used only when isAvatarBorderAvailable() returns true; a null or
     * unavailable border passes null on, which shows the default frame.
     */
    fun loadAvatarBorder(avatarUrl: String?, avatarBorder: AvatarBorder? = null) {
        val avatarBorderUrl = if (avatarBorder?.isAvatarBorderAvailable() == true) {
            avatarBorder.avatarBorderUrl
        } else null
        loadAvatarBorderUrl(avatarUrl, avatarBorderUrl)
    }

    fun loadAvatarBorderUrl(avatarUrl: String?, avatarBorderUrl: String? = null) {
        // A null or empty avatar URL shows the bundled default portrait instead of starting a
        // load.
        if (avatarUrl.isNullOrEmpty()) {
            ivAvatarView.setImageResource(drawable.ic_default_portrait)
        } else {
            // Any exception from starting the load is caught and dropped, so the frame is still
            // updated below.
            runCatching {
                ImageLoaderManager.getInstance().displayImage(
                    avatarUrl, ivAvatarView, ImageDisplayOptions.defaultOptions()
                )
            }
        }
        // The literal text "null" counts as no border, just like null or empty, and the default
        // frame then takes the border's place.
        if (avatarBorderUrl.isNullOrEmpty() || avatarBorderUrl == "null") {
            ivFrame.visibility = GONE
            defFrame.visibility = VISIBLE
        } else {
            ivFrame.visibility = VISIBLE
            ImageLoader2.with(appShared.application).load(avatarBorderUrl).into(ivFrame)
            defFrame.visibility = GONE
        }
    }

    /**
     * Shows a local drawable with neither border nor default frame.
     */
    fun loadAvatarResOnly(@DrawableRes resId: Int) {
        ivAvatarView.setImageResource(resId)
        ivFrame.visibility = GONE
        defFrame.visibility = GONE
    }

    /**
     * Same avatar handling as loadAvatarBorderUrl, but both frames are hidden.
     */
    fun loadAvatarUrlOnly(avatarUrl: String?) {
        if (avatarUrl.isNullOrEmpty()) {
            ivAvatarView.setImageResource(drawable.ic_default_portrait)
        } else {
            runCatching {
                ImageLoaderManager.getInstance().displayImage(
                    avatarUrl, ivAvatarView, ImageDisplayOptions.defaultOptions()
                )
            }
        }
        ivFrame.visibility = GONE
        defFrame.visibility = GONE
    }

    /**
     * Changes only the border and leaves the avatar as it is; unlike loadAvatarBorderUrl, only
     * null or empty counts as missing here.
     */
    fun loadBorderUrl(url: String?) {
        if (url.isNullOrEmpty()) {
            ivFrame.visibility = GONE
            defFrame.visibility = VISIBLE
        } else {
            ivFrame.visibility = VISIBLE
            ImageLoader2.with(appShared.application).load(url).into(ivFrame)
            defFrame.visibility = GONE
        }
    }

    /**
     * Takes dp, converted with dip2px; the default 0 puts the avatar flush with the layout and the
     * default frame 3.5dp outside it.
     */
    fun marginAvatar(marginDip: Float = 0f) {
        setMarginAvatar(dip2px(context, marginDip))
    }

    fun setAvatarCutViewRes(@DrawableRes resId: Int) {
        ivAvatarView.setCutViewResourceId(resId)
    }
}
