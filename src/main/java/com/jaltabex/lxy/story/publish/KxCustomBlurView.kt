/*
 * A blur view that chooses a blur backend by OS version and attaches it to a given root view in
 * one guarded call. startBlur is the entry point, and getBlurAlgorithm supplies its backend.
 */
package com.jaltabex.lxy.story.publish

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.ViewGroup

import com.jaltabex.lxy.uikit.wrap.RenderscriptBlurWrap

import eightbitlab.com.blurview.BlurView

import eightbitlab.com.blurview.BlurAlgorithm
import eightbitlab.com.blurview.RenderEffectBlur

class KxCustomBlurView : BlurView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(
        context,
        attr,
        defStyleAttr
    )

    private fun getBlurAlgorithm(context: Context): BlurAlgorithm {
        // Android 12 (S) and later use RenderEffectBlur; older versions use the RenderScript
        // wrapper.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            RenderEffectBlur()
        } else {
            RenderscriptBlurWrap(context)
        }
    }

    fun startBlur(rootView: ViewGroup, clipToOutline: Boolean = true, radius: Float = 5f) {
        // Any exception during setup is swallowed silently, and a failed setup also skips the clip
        // and radius settings.
        kotlin.runCatching {
            setupWith(rootView, getBlurAlgorithm(context)).also {
                setClipToOutline(clipToOutline)
                setBlurRadius(radius)
            }
        }
    }
}
