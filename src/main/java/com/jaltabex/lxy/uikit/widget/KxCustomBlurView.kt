/*
 * A BlurView that picks its blur backend from the OS version and sets up blurring of a root view
 * in one call.
 */
package com.jaltabex.lxy.uikit.widget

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

    private fun getBlurAlgorithm(context: Context) : BlurAlgorithm {
        // API 31 and above uses RenderEffectBlur. Older versions use the RenderScript wrapper.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            RenderEffectBlur()
        } else {
            RenderscriptBlurWrap(context)
        }
    }

    /**
     * runCatching swallows any setup failure, leaving the view unblurred rather than crashing. The
     * blur radius defaults to 5.
     */
    fun startBlur(rootView: ViewGroup, clipToOutline: Boolean = true, radius: Float = 5f) {
        runCatching {
            this.setupWith(rootView, getBlurAlgorithm(context))
            this.setClipToOutline(clipToOutline)
            this.setBlurRadius(radius)
        }
    }
}
