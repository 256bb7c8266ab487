/*
 * Draws an avatar image masked by the alpha of a separate cut-view drawable. In draw(), the bitmap
 * is scaled into an offscreen layer the size of the view. The mask is then painted over it with
 * DST_IN, so only pixels under the mask's opaque areas survive. The mask comes from the
 * cut_view_resource_id attribute or setCutViewResourceId. If any step throws, plain ImageView
 * drawing is used instead.
 */
package com.jaltabex.lxy.uikit.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import com.jaltabex.lxy.uikit.R
import com.jaltabex.tk.kernel.core.appShared

class KxAvatarView : AppCompatImageView {
    private var mPaint: Paint? = null
    /**
     * This is the default mask, used when no attribute or setter supplies one.
     */
    private var mCutViewResourceId: Int = R.drawable.kx_avatar_cut_view_56

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(attrs)
    }

    private fun initView(attrs: AttributeSet?) {
        // When the view is built in code, attrs is null and the default mask stays in place.
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.KxAvatarView)
            mCutViewResourceId = ta.getResourceId(
                R.styleable.KxAvatarView_cut_view_resource_id,
                R.drawable.kx_avatar_cut_view_56
            )
            ta.recycle()
        }
        mPaint = Paint()
        mPaint?.isAntiAlias = true
    }

    override fun draw(canvas: Canvas) {
        val srcDrawable = drawable
        try {
            val bitmapDrawable =
                if (srcDrawable is BitmapDrawable) {
                    srcDrawable
                } else {
                    ResourcesCompat.getDrawable(
                        appShared.application.resources,
                        com.jaltabex.lxy.glide.R.drawable.ic_default_portrait,
                        null
                    ) as BitmapDrawable
                }
            val srcBitmap = bitmapDrawable.bitmap
            val dst = RectF(0f, 0f, width.toFloat(), height.toFloat())
            val dsrc = Rect(0, 0, width, height)

            // Without the separate layer, DST_IN would also erase whatever is already drawn
            // beneath this view.
            val layerId = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
            // A null source rect stretches the whole bitmap to the view's bounds, so scaleType
            // plays no part here.
            canvas.drawBitmap(srcBitmap, null, dst, mPaint)

            val cutDrawable = ResourcesCompat.getDrawable(
                appShared.application.resources,
                mCutViewResourceId,
                null
            ) as BitmapDrawable
            cutDrawable.setBounds(dsrc)
            // DST_IN keeps avatar pixels only where the mask is opaque. For example, a round mask
            // leaves transparent corners.
            cutDrawable.paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
            cutDrawable.draw(canvas)
            canvas.restoreToCount(layerId)
        } catch (e: Exception) {
            e.printStackTrace()
            super.draw(canvas)
        }
    }

    fun setCutViewResourceId(cutViewId: Int) {
        this.mCutViewResourceId = cutViewId
        // The invalidate call makes the new mask take effect on the next frame.
        invalidate()
    }
}
