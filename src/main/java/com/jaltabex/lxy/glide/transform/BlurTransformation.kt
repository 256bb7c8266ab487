/*
 * Downscales a bitmap by the sampling factor and then, unless the radius is 0, blurs the smaller
 * copy with the RenderScript intrinsic blur and returns it as a Coil transformation. The
 * constructor checks both parameters before transform can run. cacheKey folds both values in, so
 * each radius and sampling pair is cached separately.
 */
package com.jaltabex.lxy.glide.transform

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur

import coil3.size.Size
import coil3.transform.Transformation

/**
 * 对图片进行高斯模糊处理，以及支持半径和采样率参数设置。
 *
 * @param context Context
 * @param radius Blur radius (0..25)
 * @param sampling Blur sampling (> 0). Higher values will remove more detail but run WAY faster.
 */
class BlurTransformation @JvmOverloads constructor(
    private val context: Context,
    private val radius: Float = DEFAULT_RADIUS,
    private val sampling: Float = DEFAULT_SAMPLING
) : Transformation() {

    /**
     * Bad values fail here with IllegalArgumentException, so transform can rely on radius being
     * within the 0 to 25 range from the class doc and sampling being positive.
     */
    init {
        require(radius in 0F..25F) { "radius must be in [0, 25]." }
        require(sampling > 0) { "sampling must be > 0." }
    }

    override val cacheKey = "${BlurTransformation::class.java.name}-$radius-$sampling"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {

        // 缩小 Bitmap。
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        // Sizes truncate toward zero: a 1000x600 input with sampling 4 gives 250x150, while a
        // sampling larger than a side gives 0 for that side, which createBitmap rejects.
        val scaledWidth = (input.width / sampling).toInt()
        val scaledHeight = (input.height / sampling).toInt()
        val output = Bitmap.createBitmap(scaledWidth, scaledHeight, input.safeConfig)
        Canvas(output).apply {
            // Scaling the canvas by 1/sampling makes the full-size drawBitmap at the origin fit
            // exactly inside the smaller output, with FILTER_BITMAP_FLAG smoothing the reduction.
            scale(1 / sampling, 1 / sampling)
            drawBitmap(input, 0F, 0F, paint)
        }
        // A zero radius skips RenderScript entirely and returns only the downscaled copy.
        if (radius == 0F) return output

        // 模糊 Bitmap。
        var rs: RenderScript? = null
        var inAllocation: Allocation? = null
        var outAllocation: Allocation? = null
        var blur: ScriptIntrinsicBlur? = null
        // The blur reads output through inAllocation, writes into outAllocation, then copies back
        // into output, so the returned bitmap is the same object that was downscaled. The finally
        // block releases whatever was created, even if a step throws partway.
        try {
            rs = RenderScript.create(context)
            inAllocation = Allocation.createFromBitmap(
                rs, output,
                Allocation.MipmapControl.MIPMAP_NONE,
                Allocation.USAGE_SCRIPT
            )
            outAllocation = Allocation.createTyped(rs, inAllocation.type)
            blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))

            blur.setRadius(radius)
            blur.setInput(inAllocation)
            blur.forEach(outAllocation)
            outAllocation.copyTo(output)
        } finally {
            rs?.destroy()
            inAllocation?.destroy()
            outAllocation?.destroy()
            blur?.destroy()
        }
        return output
    }

    companion object {
        private const val DEFAULT_RADIUS = 10F
        private const val DEFAULT_SAMPLING = 1F
    }
}
