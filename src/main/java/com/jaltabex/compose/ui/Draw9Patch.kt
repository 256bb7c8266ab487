/*
 * Adds a modifier that paints a drawable resource, such as a nine-patch, stretched behind the
 * element's content.
 */
package com.jaltabex.compose.ui

import android.content.Context
import android.graphics.Rect
import androidx.annotation.DrawableRes
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.nativeCanvas
import androidx.core.content.ContextCompat

fun Modifier.draw9Patch(context: Context, @DrawableRes ninePatchRes: Int): Modifier {
    return this.drawBehind {
        val canvas = this.drawContext.canvas

        ContextCompat.getDrawable(context, ninePatchRes)?.apply {
            // Bounds cover the whole element, truncated to whole pixels, so 120.7 by 48.2 becomes
            // 120 by 48.
            bounds = Rect(0, 0, this@drawBehind.size.width.toInt(), this@drawBehind.size.height.toInt())
            draw(canvas.nativeCanvas)
        }
    }
}
