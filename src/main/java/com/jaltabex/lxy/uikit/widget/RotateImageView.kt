/*
 * Draws its drawable turned by a set angle, scaled so the whole turned image fits inside the view
 * and is centred there. The image can also have rounded corners and a thin stroke border. onDraw
 * renders the drawable to a bitmap, works out the fit scale, rotates the canvas about the view
 * centre and then uses either the plain or the rounded draw path. Each path caches a scaled bitmap
 * and reuses it while the target size stays the same. recycleBitmaps drops both caches when the
 * image, the corner radius or the window attachment changes, because the caches are matched only
 * by size.
 */
package com.jaltabex.lxy.uikit.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.jaltabex.lxy.uikit.R
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * 可旋转的ImageView, 用于显示旋转的图片
 */
class RotateImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {
    
    /**
     * Defaults apply when no XML attribute is given; the border width is in dp and is converted to
     * pixels in init.
     */
    private val DEFAULT_CORNER_RADIUS = 0f
    private val DEFAULT_INNER_BORDER_COLOR = Color.WHITE
    private val INNER_BORDER_WIDTH_DP = 1f
    private val DEFAULT_ROTATE_ANGLE = 0f

    private val borderPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path: Path = Path()
    private val bitmapPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var rotateAngle: Float = DEFAULT_ROTATE_ANGLE
    
    private var cornerRadius: Float = DEFAULT_CORNER_RADIUS
    private var innerBorderColor: Int = DEFAULT_INNER_BORDER_COLOR
    private var innerBorderWidth: Float = 0f
    
    // 缓存的Bitmap, 用于避免重复创建
    private var cachedBitmap: Bitmap? = null
    private var cachedRoundedBitmap: Bitmap? = null

    init {
        val density = context.resources.displayMetrics.density
        // Example: a density of 2 gives a 2 px border.
        innerBorderWidth = INNER_BORDER_WIDTH_DP * density

        attrs?.let { parseAttributes(it) }
        // Runs after parseAttributes so that the border paint uses a colour set in XML.
        configurePaints()
    }

    private fun parseAttributes(attrs: AttributeSet) {
        context.obtainStyledAttributes(attrs, R.styleable.RotateImageView).apply {
            rotateAngle = getFloat(R.styleable.RotateImageView_rotateAngle, DEFAULT_ROTATE_ANGLE)
            cornerRadius = getDimension(R.styleable.RotateImageView_imageCornerRadius, DEFAULT_CORNER_RADIUS)
            innerBorderColor = getColor(R.styleable.RotateImageView_innerBorderColor, DEFAULT_INNER_BORDER_COLOR)
            // The TypedArray is released once all values are read.
            recycle()
        }
    }

    private fun configurePaints() {
        borderPaint.apply {
            color = innerBorderColor
            style = Paint.Style.STROKE
            strokeWidth = innerBorderWidth
            isAntiAlias = true
            isFilterBitmap = true
        }

        bitmapPaint.apply {
            isAntiAlias = true
            isFilterBitmap = true
            isDither = true
        }
    }

    /**
     * The caches hold unrotated pixels because rotation is applied on the canvas at draw time, so
     * a redraw is enough.
     */
    fun setRotateAngle(angle: Float) {
        rotateAngle = angle
        invalidate()
    }

    fun getRotateAngle(): Float = rotateAngle

    fun setImageCornerRadius(radius: Float) {
        cornerRadius = radius
        // The rounded cache has the old radius baked into its pixels, so it is dropped.
        recycleBitmaps()
        invalidate()
    }

    fun getImageCornerRadius(): Float = cornerRadius

    fun setInnerBorderColor(color: Int) {
        innerBorderColor = color
        // The border is stroked again on every draw, so updating the paint is enough.
        borderPaint.color = color
        invalidate()
    }

    fun getInnerBorderColor(): Int = innerBorderColor

    /**
     * Renders the drawable into a new ARGB bitmap at its intrinsic size, with its bounds stretched
     * to the whole bitmap; this runs on every draw.
     */
    private fun getBitmapFromDrawable(drawable: Drawable): Bitmap {

        // 按Drawable的固有尺寸创建Bitmap
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )

        // 绘制Drawable到Bitmap
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    private fun createRoundedBitmap(sourceBitmap: Bitmap, width: Int, height: Int, radius: Float): Bitmap {
        val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)

        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isFilterBitmap = true
            isDither = true
        }

        val rectF = RectF(0f, 0f, width.toFloat(), height.toFloat())
        // The rounded rectangle acts as a mask. With SRC_IN, source pixels are kept only where the
        // mask was painted, so the corners stay transparent.
        canvas.drawRoundRect(rectF, radius, radius, paint)

        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        // A null source rect stretches the whole source onto the output size.
        canvas.drawBitmap(sourceBitmap, null, rectF, paint)

        return output
    }

    private fun drawInnerBorder(canvas: Canvas, rectF: RectF, scaledWidth: Float, scaledHeight: Float) {
        val shortestSide = min(scaledWidth, scaledHeight)
        // The radius is capped at half the shorter side. Example: a 100x60 image with cornerRadius
        // 50 uses 30.
        val effectiveRadius = min(cornerRadius, shortestSide / 2f)
        val halfBorderWidth = innerBorderWidth / 2f

        // Insetting by half the stroke width keeps the whole stroke inside the image edge; a 2 px
        // stroke is inset 1 px on each side.
        val effectiveRect = RectF(
            rectF.left + halfBorderWidth,
            rectF.top + halfBorderWidth,
            rectF.right - halfBorderWidth,
            rectF.bottom - halfBorderWidth
        )

        path.reset()
        path.addRoundRect(effectiveRect, effectiveRadius, effectiveRadius, Path.Direction.CW)
        canvas.drawPath(path, borderPaint)
    }

    private fun drawBitmap(canvas: Canvas, bitmap: Bitmap, rectF: RectF, scaledWidth: Float, scaledHeight: Float) {
        // The cache is compared at whole-pixel size truncated from the float scale, while the draw
        // still fills the exact float rect.
        val width = scaledWidth.toInt()
        val height = scaledHeight.toInt()
        
        // 检查缓存的Bitmap是否可用
        if (cachedBitmap == null || cachedBitmap?.width != width || cachedBitmap?.height != height || cachedBitmap?.isRecycled == true) {
            // 回收旧的Bitmap
            if (cachedBitmap != null && cachedBitmap?.isRecycled != true) {
                // The old cache is freed before it is replaced. Because only the size is compared,
                // new image content depends on recycleBitmaps having cleared the cache.
                cachedBitmap?.recycle()
            }
            // 创建新的Bitmap
            cachedBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true)
        }
        
        // 绘制缓存的Bitmap
        cachedBitmap?.let {
            canvas.drawBitmap(it, null, rectF, bitmapPaint)
        }
    }

    private fun drawRoundedBitmap(canvas: Canvas, bitmap: Bitmap, rectF: RectF, scaledWidth: Float, scaledHeight: Float) {
        // Same reuse rule as drawBitmap, with the corner radius fixed in the cached pixels.
        val width = scaledWidth.toInt()
        val height = scaledHeight.toInt()
        
        // 检查缓存的圆角Bitmap是否可用
        if (cachedRoundedBitmap == null || cachedRoundedBitmap?.width != width || cachedRoundedBitmap?.height != height || cachedRoundedBitmap?.isRecycled == true) {
            // 回收旧的Bitmap
            if (cachedRoundedBitmap != null && cachedRoundedBitmap?.isRecycled != true) {
                cachedRoundedBitmap?.recycle()
            }
            // 创建新的圆角Bitmap
            cachedRoundedBitmap = createRoundedBitmap(bitmap, width, height, cornerRadius)
        }
        
        // 绘制缓存的圆角Bitmap
        cachedRoundedBitmap?.let {
            canvas.drawBitmap(it, null, rectF, bitmapPaint)
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Nothing is drawn without a drawable. ImageView's own drawing is never invoked, so the
        // image appears only through the steps below.
        val drawable = drawable ?: return
        val bitmap = getBitmapFromDrawable(drawable) ?: return

        val viewWidth = width.toFloat()
        val viewHeight = height.toFloat()
        val bitmapWidth = bitmap.width.toFloat()
        val bitmapHeight = bitmap.height.toFloat()

        // 计算旋转后的缩放比例
        val angleInRad = Math.toRadians(rotateAngle.toDouble())
        val cosA = abs(cos(angleInRad)).toFloat()
        val sinA = abs(sin(angleInRad)).toFloat()

        // A w by h image turned by angle A has a bounding box of (w·cosA + h·sinA) by (w·sinA +
        // h·cosA), using absolute cos and sin, and the scale fits that box in the view. Example: a
        // 200x100 bitmap at 90 degrees in a 300x300 view has a 100x200 box, so scale = min(3, 1.5)
        // = 1.5.
        val scale = min(
            viewWidth / (bitmapWidth * cosA + bitmapHeight * sinA),
            viewHeight / (bitmapWidth * sinA + bitmapHeight * cosA)
        )

        val scaledWidth = bitmapWidth * scale
        val scaledHeight = bitmapHeight * scale
        // Centres the unrotated rect. The same example gives 300x150 at offset (0, 75), which
        // covers x 75 to 225 and y 0 to 300 once turned about (150, 150).
        val offsetX = (viewWidth - scaledWidth) / 2
        val offsetY = (viewHeight - scaledHeight) / 2
        val rectF = RectF(offsetX, offsetY, offsetX + scaledWidth, offsetY + scaledHeight)

        // 应用旋转变换
        canvas.save()
        // The rotation affects only this save/restore span.
        canvas.rotate(rotateAngle, viewWidth / 2, viewHeight / 2)

        // 绘制图片内容
        if (cornerRadius > 0) {
            drawRoundedBitmap(canvas, bitmap, rectF, scaledWidth, scaledHeight)
            drawInnerBorder(canvas, rectF, scaledWidth, scaledHeight)
        } else {
            drawBitmap(canvas, bitmap, rectF, scaledWidth, scaledHeight)
        }

        canvas.restore()
    }

    /**
     * A field is set to null only when it held a live bitmap. An already recycled one stays set,
     * and the draw paths rebuild it because they check isRecycled.
     */
    private fun recycleBitmaps() {
        if (cachedBitmap != null && cachedBitmap?.isRecycled != true) {
            cachedBitmap?.recycle()
            cachedBitmap = null
        }
        if (cachedRoundedBitmap != null && cachedRoundedBitmap?.isRecycled != true) {
            cachedRoundedBitmap?.recycle()
            cachedRoundedBitmap = null
        }
    }

    /**
     * Frees both caches when the view leaves the window; the next draw rebuilds them.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        recycleBitmaps()
    }

    /**
     * Any new image clears both caches, since they are matched only by size.
     */
    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        recycleBitmaps()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        recycleBitmaps()
    }

    override fun setImageResource(resId: Int) {
        super.setImageResource(resId)
        recycleBitmaps()
    }

}
