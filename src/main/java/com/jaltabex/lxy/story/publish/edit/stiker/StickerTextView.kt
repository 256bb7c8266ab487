/*
 * Draws a text sticker that can be dragged, rotated and scaled, and turns touch gestures into
 * changes of its position, angle and size. Each draw lays the text out around layoutX/layoutY and
 * computes the padded box mHelpBoxRect and its rotated copy mHelpBoxDstRect. It then places the
 * delete and rotate button rects on the box's top-left and bottom-right corners. onTouchEvent
 * hit-tests against the rects from the most recent draw, updates mScale, mRotateAngle or
 * layoutX/layoutY, and invalidates. A listener is told about touch-downs, delete taps and short
 * taps.
 */
package com.jaltabex.lxy.story.publish.edit.stiker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View

import com.jaltabex.lxy.story.R
import com.jaltabex.lxy.story.publish.edit.WordsColorsEnum
import com.jaltabex.lxy.story.publish.edit.WordsFontEnum

import kotlin.math.acos
import kotlin.math.atan2
import kotlin.math.sqrt

import unnamed.DisplayUtils2

class StickerTextView: View {

    /**
     * mCurrentMode holds one of these values; ACTION_MOVE branches on it, and IDLE_MODE makes
     * moves do nothing but report the event as handled.
     */
    companion object {
        private val TAG = StickerTextView::class.java.simpleName
        private const val IDLE_MODE = 2
        private const val MOVE_MODE = 3
        private const val ROTATE_MODE = 4
        private const val DELETE_MODE = 5
        private const val DOUBLE_POINT_MODE = 6
    }

    private var mOnEditListener: OnEditClickListener? = null

    private var textDefault = "输入文本"
    /**
     * dip2px can run during property initialisation because the super constructor has already set
     * the context.
     */
    private val textSizeDefault = dip2px(22f)
    private val fontPaddingVertical: Int = dip2px(5f)
    private val fontPaddingHorizontal: Int = dip2px(10f)
    private val stickerBtnHalfSize: Int = dip2px(10f)

    private val scaleMinWidth = (dip2px(30f))
    private val scaleMinHeight = (dip2px(20f))
    private val scaleMaxWidth =  DisplayUtils2.getScreenWidth() * 0.8
    private val scaleMaxHeight = DisplayUtils2.getScreenHeight() * 0.8
    /**
     * isScaleMax compares the already-updated mScale with these bounds, and callers undo any step
     * that reaches 0.5 or 10.
     */
    private val minScale = 0.5
    private val maxScale = 10

    private var mBackgroundBitmap: Bitmap? = null
    private var mRotateBitmap: Bitmap? = null
    private var mDeleteBitmap: Bitmap?  = null

    /**
     * The (context, text) constructor overwrites this after initView has run.
     */
    private var mText = textDefault
    private var textColorsEnum = WordsColorsEnum.Color1
    private var textFontEnum: WordsFontEnum = WordsFontEnum.FontDefault
    private var textBackgroundColorsEnum: WordsColorsEnum? = null
    private val mPaint = TextPaint()
    private val mHelpPaint = Paint() // background fill
    private val mStrokePaint = Paint() // box border
    private val mTextRect: Rect = Rect() // text bounds
    private val mHelpBoxRect = RectF() // box around the text, before rotation
    private val mHelpBoxDstRect = RectF() // box around the text, after rotation
    private val mBackgroundRect: Rect = Rect() // background bitmap bounds
    private var mBackgroundDstRect = RectF() // background target bounds
    private val mDeleteRect: Rect = Rect() // delete bitmap bounds
    private val mRotateRect: Rect = Rect() // rotate bitmap bounds
    private var mDeleteDstRect = RectF() // delete button on screen
    private var mRotateDstRect = RectF() // rotate button on screen

    /**
     * Current touch mode
     */
    private var mCurrentMode = IDLE_MODE

    /**
     * Scale factor
     */
    private var mScale = 1.0f
    /**
     * Rotation angle in degrees
     */
    private var mRotateAngle = 0f
    /**
     * Last finger position
     */
    private var lastX = 0f
    /**
     * Last finger position
     */
    private var lastY = 0f

    /**
     * Distance between two fingers
     */
    private var spacing = 0f

    /**
     * Angle of the line between two fingers
     */
    private var degree = 0f

    /**
     * Whether the layout still has to be initialized
     */
    private var isInitLayout = true

    /**
     * dx
     */
    private var dx = 0f

    /**
     * dy
     */
    private var dy = 0f

    /**
     * layout_x
     */
    private var layoutX = 0

    /**
     * layout_y
     */
    private var layoutY = 0

    /**
     * Whether the text box and buttons are shown
     */
    private var showHelpBox = true
    /**
     * Set on a down inside the box only when the box was already showing, so the first tap on a
     * hidden sticker just reveals it and does not fire onSingleClick.
     */
    private var canClick = false
    /**
     * currentTime, downX and downY are recorded only on a down inside the box; ACTION_UP compares
     * against them to detect a tap.
     */
    private var currentTime = 0L
    private var downX = 0f
    private var downY = 0f

    /**
     * Applied to the text paint only; the background, border and button bitmaps keep full opacity.
     */
    private var mAlpha : Int = 255

    fun isShowHelpBox(): Boolean {
        return showHelpBox
    }


    fun setShowHelpBox(showHelpBox: Boolean) {
        this.showHelpBox = showHelpBox
        invalidate()
    }

    fun getmAlpha(): Int {
        return mAlpha
    }

    /**
     * Paint alpha is clamped by Android to 0..255; the textColor setter reapplies it because
     * setColor replaces the paint's alpha with the colour's own.
     */
    fun setmAlpha(mAlpha: Int) {
        this.mAlpha = mAlpha
        mPaint.setAlpha(mAlpha)
        invalidate()
    }

    /**
     * Delegates to the four-argument constructor, so initView runs before the text is set.
     */
    constructor(context: Context, text: String): this(context, null, 0, 0) {
        mText = text
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView(context)
    }

    /**
     * Rounds to the nearest pixel by adding 0.5, e.g. 22dp at density 2.75 gives 60.5 + 0.5 =
     * 61px; if resources can't be read, the dp value is used unscaled.
     */
    private fun dip2px(dpValue: Float): Int {
        return try {
            val scale = this.context.resources.displayMetrics.density
            (dpValue * scale + 0.5f).toInt()
        } catch (e : Exception) {
            return dpValue.toInt()
        }

    }

    /**
     * Null means no background is drawn and the white border is shown instead; a non-null value's
     * colour string goes through Color.parseColor, which throws on an unparseable string.
     */
    var backgroundColor: WordsColorsEnum?
        get() = textBackgroundColorsEnum
        set(bgColor) {
            textBackgroundColorsEnum = bgColor
            mHelpPaint.setColor(if (textBackgroundColorsEnum == null) Color.TRANSPARENT else Color.parseColor(textBackgroundColorsEnum!!.color))
            invalidate()
        }

    var font: WordsFontEnum
        get() = textFontEnum
        set(font) {
            textFontEnum = font
            mPaint.typeface = Typeface.create(textFontEnum.typeFace, Typeface.NORMAL)

            invalidate()
        }

    fun getRotateAngle(): Float {
        return mRotateAngle
    }

    /**
     * Adds the delta to the current angle instead of replacing it, and neither wraps the angle nor
     * invalidates.
     */
    fun setRotateAngle(angle: Float) {
        mRotateAngle += angle
    }

    /**
     * The setter multiplies the current scale by the given factor and divides it back out if the
     * result reaches a bound, e.g. mScale 8 set with 1.5 gives 12, which is ≥ 10, so mScale
     * returns to 8.
     */
    var scale: Float
        get() = mScale
        set(scale) {
            this.mScale *= scale
            if(isScaleMax(scale)) {
                mScale /= scale
            }
            invalidate()
        }

    fun getText(): String {
        return mText
    }

    fun setText(text: String) {
        mText = text
        invalidate()
    }

    var textColor: WordsColorsEnum
        get() = textColorsEnum
        set(textColor) {
            textColorsEnum = textColor
            mPaint.setColor(Color.parseColor(textColorsEnum.color))
            mPaint.setAlpha(mAlpha)
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (TextUtils.isEmpty(mText)) return
        drawContent(canvas)
    }

    /**
     * Only the first measure centres the sticker in the view and resets angle and scale; later
     * measures keep the user's placement.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (isInitLayout) {
            isInitLayout = false
            resetView()
        }
    }

    private fun resetView() {
        layoutX = measuredWidth / 2
        layoutY = measuredHeight / 2
        mRotateAngle = 0f
        mScale = 1f
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        var result = super.onTouchEvent(event)
        var action = event.action
        val x = event.x
        val y = event.y
        when (action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                // Hit-test order is delete, then rotate, then box, so an overlapping corner goes
                // to delete. Delete is only tested while the box shows, but the rotate rect is
                // tested even when hidden.
                if (showHelpBox && mDeleteDstRect.contains(x, y)) {
                    showHelpBox = true
                    mCurrentMode = DELETE_MODE
                } else if (mRotateDstRect.contains(x, y)) {
                    showHelpBox = true
                    mCurrentMode = ROTATE_MODE
                    // The rotate drag starts from the button centre, not the finger, so the first
                    // move delta is measured from that centre.
                    lastX = mRotateDstRect.centerX()
                    lastY = mRotateDstRect.centerY()
                    result = true
                } else if (mHelpBoxDstRect.contains(x, y)) {
                    canClick = showHelpBox
                    showHelpBox = true
                    mCurrentMode = MOVE_MODE
                    lastX = x
                    lastY = y
                    currentTime = System.currentTimeMillis()
                    downX = x
                    downY = y
                    result = true
                } else {
                    showHelpBox = false
                    invalidate()

                }
                // Fires for every down that hit the box or one of its buttons, including a delete.
                if(showHelpBox) {
                    mOnEditListener?.onTouchDown(this)
                }

                // Delete acts on the down itself: the text goes back to the default and the
                // listener is told. The event is only consumed when a listener is set.
                if (mCurrentMode == DELETE_MODE) {
                    mCurrentMode = IDLE_MODE
                    clearTextContent()
                    invalidate()
                    if (mOnEditListener != null) {
                        mOnEditListener?.onCloseClick(this)
                        result = true
                    }
                }

            }
            // The second finger records the distance and angle between pointers 0 and 1 as the
            // baseline for pinch moves.
            MotionEvent.ACTION_POINTER_DOWN -> {
                mCurrentMode = DOUBLE_POINT_MODE
                spacing = getSpacing(event)
                degree = getDegree(event)
                showHelpBox = true
                invalidate()
            }
            // Deltas are truncated toward zero before being added to the layout position, while
            // lastX/lastY keep the exact finger position.
            MotionEvent.ACTION_MOVE -> when (mCurrentMode) {
                MOVE_MODE -> {
                    mCurrentMode = MOVE_MODE
                    dx = x - lastX
                    dy = y - lastY
                    layoutX += dx.toInt()
                    layoutY += dy.toInt()
                    invalidate()
                    lastX = x
                    lastY = y
                    result = true
                }
                // The finger delta is treated as the displacement of the rotate button around the
                // box centre.
                ROTATE_MODE -> {
                    mCurrentMode = ROTATE_MODE
                    dx = x - lastX
                    dy = y - lastY
                    updateRotateAndScale(dx, dy)
                    invalidate()
                    lastX = x
                    lastY = y
                    result = true
                }
                // The scale changes by the ratio of new to previous finger spacing, e.g. 100px to
                // 120px gives ×1.2. The angle changes by the change in the pointer line's atan2
                // angle, and a single wrap keeps it near ±360.
                DOUBLE_POINT_MODE -> {
                    mCurrentMode = DOUBLE_POINT_MODE
                    val lastSpacing = spacing
                    spacing = getSpacing(event)
                    val temp = spacing / lastSpacing
                    this.mScale *= temp
                    if(isScaleMax(temp)) {
                        mScale /= temp
                    }
                    val degreeLast = degree
                    degree = getDegree(event)
                    mRotateAngle += degree - degreeLast
                    if (mRotateAngle > 360) {
                        mRotateAngle -= 360
                    }
                    if (mRotateAngle < -360) {
                        mRotateAngle += 360
                    }
                    invalidate()
                    result = true
                }
                else -> result = true
            }
            // Lifting one finger ends the pinch; the remaining finger's moves are ignored until
            // the next down.
            MotionEvent.ACTION_POINTER_UP -> {
                mCurrentMode = IDLE_MODE
                invalidate()
                result = false
            }
            // A tap is at most 200ms since the box down and at most 20px in each axis from it;
            // only then, and only if canClick was set, does onSingleClick fire, once.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val diffzz = System.currentTimeMillis() - currentTime
                if (diffzz <= 200 && (Math.abs(x - downX) <= 20 && Math.abs(y - downY) <= 20)) {
                    if(mOnEditListener != null && canClick) {
                        canClick = false
                        mOnEditListener?.onSingleClick(this)
                    }
                    result = true
                } else {
                    mCurrentMode = IDLE_MODE
                    invalidate()
                    result = false
                }
            }
        }
        return result
    }

    /**
     * Compares the vectors from the box centre to the rotate button before and after the move. The
     * ratio of their lengths is the scale step, the acos of their normalised dot product is the
     * angle, and the cross product's sign gives the direction. E.g. a button at (100,0) from the
     * centre moved by (0,100) gives a scale of 141.4/100 ≈ 1.414 and cos 0.707, i.e. 45°, with a
     * positive cross product of 10000, so +45°.
     */
    private fun updateRotateAndScale(dx: Float, dy: Float) {
        var centerX = mHelpBoxRect.centerX()
        var centerY = mHelpBoxRect.centerY()
        val x = mRotateDstRect.centerX()
        val y = mRotateDstRect.centerY()
        val block1x = x - centerX
        val block1y = y - centerY
        val block2x = x + dx - centerX
        val block2y = y + dy - centerY

        val oldDistance = sqrt((block1x * block1x + block1y * block1y).toDouble()).toFloat()
        val newDistance = sqrt((block2x * block2x + block2y * block2y).toDouble()).toFloat()

        // scale
        val scale = newDistance / oldDistance
        this.mScale *= scale
        // If the scale hits a bound, the step is undone and the rotation for this event is skipped
        // too.
        if(isScaleMax(scale)) {
            this.mScale /= scale
            return
        }

        // rotation
        val cosB = (block1x * block2x + block1y * block2y) / (oldDistance * newDistance)
        // Float rounding can push the cosine just outside [-1,1], where acos would return NaN.
        if (cosB > 1 || cosB < -1) {
            return
        }
        var angle = Math.toDegrees(acos(cosB.toDouble())).toFloat()

        val m = block1x * block2y - block2x * block1y
        if (m > 0) {
            angle = Math.abs(angle)
        } else {
            angle = -Math.abs(angle)
        }
        mRotateAngle += angle
        if (mRotateAngle > 360){
            mRotateAngle -= 360
        }
        if (mRotateAngle < -360){
            mRotateAngle += 360
        }
    }

    /**
     * The result depends only on mScale against minScale and maxScale; the argument and the box
     * size do not affect it.
     */
    private fun isScaleMax(scale: Float): Boolean {
        val width = mHelpBoxDstRect.width()
        val height = mHelpBoxDstRect.height()
        return mScale >= maxScale || mScale <= minScale
    }

    /**
     * Uses pointer indices 0 and 1, so it needs two pointers down; it is called only on
     * POINTER_DOWN and in pinch mode.
     */
    private fun getSpacing(event: MotionEvent): Float {
        val x = event.getX(0) - event.getX(1)
        val y = event.getY(0) - event.getY(1)
        return sqrt((x * x + y * y).toDouble()).toFloat()
    }

    /**
     * atan2 returns an angle in (-180°, 180°] of the line from pointer 1 to pointer 0.
     */
    private fun getDegree(event: MotionEvent): Float {
        val deltaX = (event.getX(0) - event.getX(1)).toDouble()
        val deltaY = (event.getY(0) - event.getY(1)).toDouble()
        val radians = atan2(deltaY, deltaX)
        return Math.toDegrees(radians).toFloat()
    }

    private fun drawText(canvas: Canvas) {
        drawText(canvas, layoutX, layoutY, mScale, mRotateAngle)
    }

    /**
     * centerY is the text baseline. getTextBounds returns bounds relative to the baseline origin
     * (top negative), so offsetting them by x minus half the width and by centerY centres the text
     * horizontally on x. mHelpBoxRect is the padded box scaled by RectUtil, and the canvas is
     * scaled by the same factor about its centre.
     */
    private fun drawText(canvas: Canvas, x: Int, centerY: Int, scale: Float, rotate: Float) {
        if (TextUtils.isEmpty(mText)) {
            return
        }
        if (!mText.contains("\n")) {
            mPaint.getTextBounds(mText, 0, mText.length, mTextRect)
            val text = mText
            Log.e(TAG, mTextRect.toShortString())
            // E.g. bounds (0,-40,100,10) with x=540 become (490, centerY-40, 590, centerY+10).
            mTextRect.offset(x - (mTextRect.width() shr 1), centerY)
            var left = mTextRect.left
            var top = mTextRect.top
            mHelpBoxRect[left - fontPaddingHorizontal.toFloat(), top - fontPaddingVertical.toFloat(), (mTextRect.right + fontPaddingHorizontal).toFloat()] =
                (mTextRect.bottom + fontPaddingVertical).toFloat()
            RectUtil.scaleRect(mHelpBoxRect, scale)

            // The rotated copy is what touches inside the sticker are hit-tested against.
            mHelpBoxDstRect[mHelpBoxRect.left, mHelpBoxRect.top, mHelpBoxRect.right] = mHelpBoxRect.bottom
            RectUtil.rotateRectSelf(mHelpBoxDstRect, rotate, mHelpBoxDstRect.centerX(), mHelpBoxDstRect.centerY())
            // The background is drawn before the text so it lies beneath it.
            if(textBackgroundColorsEnum != null) {
                drawBackground(canvas)
            }

            canvas.save()
            canvas.scale(scale, scale, mHelpBoxRect.centerX(), mHelpBoxRect.centerY())
            canvas.rotate(rotate, mHelpBoxRect.centerX(), mHelpBoxRect.centerY())
            var cxt = x.toFloat()
            // Draw x depends on alignment: with LEFT, which initView sets, drawing starts at the
            // box's left text edge.
            if (mPaint.textAlign == Paint.Align.LEFT) {
                cxt = x - (mTextRect.width() shr 1).toFloat()
            } else if (mPaint.textAlign == Paint.Align.RIGHT) {
                cxt = cxt.plus((mTextRect.width() shr 1).toFloat())
            }
            canvas.drawText(text, cxt, centerY.toFloat(), mPaint)
            canvas.restore()
        } else {
            // Trailing empty lines are dropped; the widest line is chosen by character count, not
            // measured width.
            var ss = mText.split("\n".toRegex()).toTypedArray()

            ss = ss.dropLastWhile { it.isEmpty() }.toTypedArray()
            var maxLengthIndex = 0
            for (i in 1 until ss.size) {
                if (ss[maxLengthIndex].length < ss[i].length) {
                    maxLengthIndex = i
                }
            }
            // Line height is the ascent magnitude plus the descent, plus the stroke width for
            // stroked styles, with a 10% gap between lines.
            var baseLine = -mPaint.ascent() + mPaint.descent()
            if(mPaint.style == Paint.Style.FILL_AND_STROKE || mPaint.style == Paint.Style.STROKE) {
                baseLine += mPaint.strokeWidth
            }

            var extra = baseLine * 0.1f
            // measure the longest line
            val longestLine = ss.get(maxLengthIndex)
            mPaint.getTextBounds(longestLine, 0, longestLine.length, mTextRect)
            // E.g. a line height of 60, a gap of 6 and 3 lines give a bottom of 66×3 - 6 = 192
            // relative to the baseline, while top keeps the longest line's negative ascent.
            mTextRect.bottom = ((baseLine + extra) * ss.size - extra).toInt()

            Log.e(TAG, mTextRect.toShortString())
            mTextRect.offset(x - (mTextRect.width() shr 1), centerY)
            var left = mTextRect.left
            var top = mTextRect.top
            mHelpBoxRect[left - fontPaddingHorizontal.toFloat(), top - fontPaddingVertical.toFloat(), (mTextRect.right + fontPaddingHorizontal).toFloat()] =
                (mTextRect.bottom + fontPaddingVertical).toFloat()
            RectUtil.scaleRect(mHelpBoxRect, scale)
            mHelpBoxDstRect[mHelpBoxRect.left, mHelpBoxRect.top, mHelpBoxRect.right] = mHelpBoxRect.bottom
            RectUtil.rotateRectSelf(mHelpBoxDstRect, rotate, mHelpBoxDstRect.centerX(), mHelpBoxDstRect.centerY())
            if(textBackgroundColorsEnum != null) {
                drawBackground(canvas)
            }
            canvas.save()
            canvas.scale(scale, scale, mHelpBoxRect.centerX(), mHelpBoxRect.centerY())
            canvas.rotate(rotate, mHelpBoxRect.centerX(), mHelpBoxRect.centerY())

            for (i in ss.indices) {
                val s: String = ss[i]
                var cx = if(mPaint.textAlign == Paint.Align.LEFT) {
                    x - (mTextRect.width() shr 1).toFloat()
                } else if(mPaint.textAlign == Paint.Align.RIGHT) {
                    x + (mTextRect.width() shr 1).toFloat()
                } else {
                    x.toFloat()
                }

                // Each line's baseline is centerY plus the vertical padding plus i times the box
                // height divided by the line count, using integer division, e.g. a 232px height
                // over 3 lines steps 77px.
                canvas.drawText(s.toString(), cx, centerY.toFloat() + fontPaddingVertical + i * ((mTextRect.bottom - mTextRect.top) / ss.size), mPaint)
            }
            canvas.restore()
        }
    }

    private fun initView(context: Context) {
        // The !! below require each drawable to decode to a bitmap.
        mDeleteBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_words_edit_close)
        mRotateBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_words_edit_scale)
        mBackgroundBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_words_backgound_3)

        mDeleteRect[0, 0, mDeleteBitmap!!.width] = mDeleteBitmap!!.height
        mRotateRect[0, 0, mRotateBitmap!!.width] = mRotateBitmap!!.height
        mBackgroundRect[0, 0, mBackgroundBitmap!!.width] = mBackgroundBitmap!!.height

        // delete and scale buttons
        mDeleteDstRect = RectF(0f, 0f, (stickerBtnHalfSize shl 1).toFloat(), (stickerBtnHalfSize shl 1).toFloat())

        mRotateDstRect = RectF(0f, 0f, (stickerBtnHalfSize shl 1).toFloat(), (stickerBtnHalfSize shl 1).toFloat())


        mPaint.setColor(Color.parseColor(textColorsEnum.color))
        mPaint.typeface = Typeface.create(textFontEnum.typeFace, Typeface.NORMAL)


        mPaint.setTextAlign(Paint.Align.LEFT)
        mPaint.setTextSize(textSizeDefault.toFloat())
        mPaint.setAntiAlias(true)
        mPaint.setAlpha(mAlpha)

        // background fill
        mHelpPaint.setColor(if (textBackgroundColorsEnum == null) Color.TRANSPARENT else Color.parseColor(textBackgroundColorsEnum!!.color))
        mHelpPaint.style = Paint.Style.FILL
        mHelpPaint.isAntiAlias = true
        mHelpPaint.strokeWidth = 0f

        // border
        mStrokePaint.setColor(Color.WHITE)
        mStrokePaint.style = Paint.Style.STROKE
        mStrokePaint.isAntiAlias = true
        mStrokePaint.strokeWidth = DisplayUtils2.dp2px(context, 1f).toFloat()
    }

    /**
     * Sets the listener for close, click and touch-down events.
     */
    fun setOnEditClickListener(listener: OnEditClickListener?) {
        mOnEditListener = listener
    }

    /**
     * Draws the text, its box and the buttons.
     * @param canvas
     */
    private fun drawContent(canvas: Canvas) {
        // Must run first because it refreshes mHelpBoxRect, which the buttons are placed against.
        drawText(canvas)

        // Buttons are centred on the unrotated box corners, then rotated about the box centre by
        // mRotateAngle. This happens even when the box is hidden, so the hit rects follow the
        // sticker.
        val half = mDeleteDstRect.width().toInt() shr 1
        mDeleteDstRect!!.offsetTo(mHelpBoxRect.left - half, mHelpBoxRect.top - half)
        mRotateDstRect!!.offsetTo(mHelpBoxRect.right - half, mHelpBoxRect.bottom - half)

        RectUtil.rotateRect(mDeleteDstRect , mHelpBoxRect.centerX(), mHelpBoxRect.centerY(), mRotateAngle)

        RectUtil.rotateRect(mRotateDstRect, mHelpBoxRect.centerX(), mHelpBoxRect.centerY(), mRotateAngle)

        // border
        if (!showHelpBox) return
        // The white border is drawn only when there is no background colour; the background
        // already marks the box.
        if(textBackgroundColorsEnum == null) {
            canvas.save()
            canvas.rotate(mRotateAngle, mHelpBoxRect.centerX(), mHelpBoxRect.centerY())
            canvas.drawRoundRect(mHelpBoxRect, 0f, 0f, mStrokePaint)
            canvas.restore()
        }

        canvas.drawBitmap(mDeleteBitmap!!, mDeleteRect, mDeleteDstRect, null)

        canvas.drawBitmap(mRotateBitmap!!, mRotateRect, mRotateDstRect, null)

    }

    /**
     * Resets the text after the delete button was pressed.
     */
    private fun clearTextContent() {
        // The text goes back to the default placeholder rather than being cleared, so onDraw keeps
        // drawing the sticker.
        mText = textDefault
        invalidate()

    }

    /**
     * Only rotation is applied here because mHelpBoxRect is already scaled; corners are rounded by
     * 5dp.
     */
    private fun drawBackground(canvas: Canvas) {
        canvas.save()
        mHelpPaint.style = Paint.Style.FILL
        mHelpPaint.strokeWidth = 0f
        canvas.rotate(mRotateAngle, mHelpBoxRect.centerX(), mHelpBoxRect.centerY())
        canvas.drawRoundRect(mHelpBoxRect, dip2px(5f).toFloat(), dip2px(5f).toFloat(), mHelpPaint)
        canvas.restore()
    }

    /**
     * onTouchDown comes on any down that hits the sticker, onCloseClick on a delete press, and
     * onSingleClick on a short tap on an already-shown box.
     */
    interface OnEditClickListener {
        fun onCloseClick(v: View)
        fun onSingleClick(v: View)
        fun onTouchDown(v: View)
    }
}
