/*
 * Glide transformation that fit-centers a bitmap and, when a watermark is given, draws it near the
 * bottom-left corner at a width of 4/25 of the bitmap.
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
 * 下载转换水印
 */
class WatermarkBitmapDownloadTransformation(
    private val watermark: Drawable?
) : BitmapTransformation() {

    companion object {
        const val ID = "com.jaltabex.media.bitmap.download.Watermark"
        val ID_BYTES = ID.toByteArray(Key.CHARSET)
    }

    /**
     * All instances compare equal and share one hash and disk-cache key whatever watermark they
     * hold, so Glide's caches treat them as one transformation.
     */
    override fun equals(other: Any?): Boolean {
        return other is WatermarkBitmapDownloadTransformation
    }

    override fun hashCode(): Int {
        return -184859803
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
    }

    public override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val transform = TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight)
        // Without a watermark the fitted bitmap is returned as it is.
        val watermark = watermark ?: return transform
        // 在左下角绘制水印
        val bw = transform.width
        val bh: Int = transform.height
        // For example, with a 1000x800 fitted bitmap and a 200x100 watermark: off is 40, ww is 160
        // and wh is 80, giving bounds 40,693 to 200,773, so the bottom margin is 2*off/3. Because
        // wh uses integer division, an intrinsic width of 0 throws.
        val off = bw / 25f
        val ww = 4 * bw / 25
        val wh = watermark.intrinsicHeight * ww / watermark.intrinsicWidth
        val canvas = Canvas(transform)
        watermark.setBounds(off.roundToInt(), (bh - wh - 2*off/3).roundToInt(), (off + ww).roundToInt(), (bh - wh - 2*off/3 + wh).roundToInt())
        watermark.draw(canvas)
        return transform
    }
}
