/*
 * Shows a horizontal row of round avatars loaded from URLs, each one overlapping the one before
 * it. Each call to setIconUrls rebuilds the row from scratch.
 */
package com.jaltabex.lxy.ai.agents.square.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.uikit.widget.getDp

class HeadIconsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
        // Disabling clipping keeps overlapping children from being cut off at their edges.
        clipChildren = false
    }

    fun setIconUrls(iconUrls: List<String>?) {
        // Old icons are cleared first, so a null or empty list leaves the row empty.
        removeAllViews()
        val urls = iconUrls?.takeIf { it.isNotEmpty() } ?: return
        urls.forEachIndexed { index, url ->
            val iv = ImageView(context).apply {
                val size = getDp(26)
                layoutParams = LayoutParams(size, size).apply {
                    if (index != 0) {
                        // The negative margin pulls each icon after the first 12 units over its
                        // left neighbor.
                        marginStart = getDp(-12)
                    }
                }
                // The padding exposes the white round background as a thin ring around each
                // circle-cropped image.
                val strokes = getDp(1.5).toInt()
                setPadding(strokes, strokes, strokes, strokes)
                scaleType = ImageView.ScaleType.FIT_CENTER
                setBackgroundResource(R.drawable.shape_round_white)
            }
            Glide.with(context).load(url).apply(
                RequestOptions().transform(CircleCrop()).override(getDp(25))
            ).into(iv)
            addView(iv)
        }
    }
}
