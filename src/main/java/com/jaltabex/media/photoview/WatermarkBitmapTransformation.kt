/*
 * Glide transformation that fit-centers a bitmap and always draws the given watermark near its
 * bottom-left corner, sized to 14/125 of the bitmap width with an inset of 2/75 of the width on
 * the left and bottom.
 */
package com.jaltabex.media.photoview

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest
import kotlin.math.roundToInt

/**
 * 水印转换
 */
class WatermarkBitmapTransformation(
    private val watermark: Drawable
) : BitmapTransformation() {

    companion object {
        const val ID = "com.jaltabex.media.bitmap.Watermark"
        val ID_BYTES = ID.toByteArray(Key.CHARSET)
    }

    /**
     * Equality, hash and disk-cache key ignore the watermark, so every instance is cached as the
     * same transformation.
     */
    override fun equals(other: Any?): Boolean {
        return other is WatermarkBitmapTransformation
    }

    override fun hashCode(): Int {
        return 664882013
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val transform = TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight)
        // 在左下角绘制水印
        val bw = transform.width
        val bh: Int = transform.height
        // For example, with a 750x1000 fitted bitmap and a 200x100 watermark: off is 20, ww is 84
        // and wh is 42, giving bounds 20,938 to 104,980.
        val off = 2f * bw / 75
        val ww = 14 * bw / 125f
        val wh = watermark.intrinsicHeight * ww / watermark.intrinsicWidth
        val canvas = Canvas(transform)
        watermark.setBounds(off.roundToInt(),(bh - wh - off).roundToInt(), (off + ww).roundToInt(),(bh - wh - off + wh).roundToInt())
        watermark.draw(canvas)
        return transform
    }
}
