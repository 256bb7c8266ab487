/*
 * A TextView draws a tag as a circle sized to fit its text. On measure it tries diameters from the
 * style's minimum up to a fixed maximum in 4dp steps, until the text fits within two lines inside
 * the circle's inscribed square. It then pads the text into that square. updateSelectionStyle
 * swaps the style, background, font and color. When the selection flips on a view that has already
 * been laid out, it records the old width so the next onLayout can scale from that size back to 1.
 * Detaching cancels the animation and resets the scale.
 */
package com.jaltabex.lxy.initprofile.physicslayout

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import kotlin.math.ceil
import kotlin.math.sqrt

@SuppressLint("AppCompatCustomView")
internal class GroupedBubbleTagView(context: Context) : TextView(context) {

    private val density = resources.displayMetrics.density
    private val maxDiameter = dp(MAX_DIAMETER_DP)
    private val diameterStep = dp(DIAMETER_STEP_DP)
    private var visualStyle = groupedBubbleStyle(isSelected = false)
    /**
     * Width before a selection change. It is set only when the view already had a size, and the
     * next onLayout reads it and clears it.
     */
    private var previousDiameterForSelectionAnimation: Int? = null

    init {
        gravity = Gravity.CENTER
        textAlignment = TEXT_ALIGNMENT_CENTER
        maxLines = MAX_LINES
        includeFontPadding = false
        setTextSize(TypedValue.COMPLEX_UNIT_SP, visualStyle.textSizeSp)
        setLineSpacing(0f, LINE_SPACING_MULTIPLIER)
        isClickable = true
        isFocusable = true
        // Applies the first background and text color. Since isSelected starts false, no selection
        // change is seen and no layout is requested.
        updateSelectionStyle(selected = false)
    }

    fun setBubbleText(value: CharSequence) {
        // The shown text is split after five characters, while the content description keeps the
        // unsplit value.
        setText(formatGroupedBubbleText(value))
        contentDescription = value
    }

    fun updateSelectionStyle(selected: Boolean) {
        val selectionChanged = isSelected != selected
        // A width of 0 means the view was never laid out, so there is no size to animate from.
        if (selectionChanged && width > 0) {
            previousDiameterForSelectionAnimation = width
        }
        isSelected = selected
        visualStyle = groupedBubbleStyle(selected)
        background = GroupedBubbleBackgroundDrawable(
            density = density,
            style = visualStyle,
        )
        setTextSize(TypedValue.COMPLEX_UNIT_SP, visualStyle.textSizeSp)
        typeface = Typeface.create(
            if (selected) "sans-serif-medium" else "sans-serif",
            Typeface.NORMAL,
        )
        setTextColor(visualStyle.textColor)
        // A software layer is chosen only when the style has a shadow; both current styles have
        // none.
        setLayerType(
            if (visualStyle.shadow != null) View.LAYER_TYPE_SOFTWARE else View.LAYER_TYPE_NONE,
            null,
        )
        // Only a selection flip changes text size and diameter growth, so only then is measuring
        // redone.
        if (selectionChanged) {
            requestLayout()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val textValue = text?.toString().orEmpty()
        // At density 2, a fitting 80dp base gives 160px; when selected, 2dp growth adds 4px for
        // 164px.
        val diameter = findDiameter(textValue, paint) + dp(visualStyle.diameterGrowthDp)
        // A circle leaves `radius * (1 - 1 / sqrt(2))` on each side of its inscribed square;
        // the text is inset by that gap plus the style's content padding.
        val inset = ceil((diameter - (diameter / SQRT_TWO)) / 2f).toInt() +
            dp(visualStyle.contentPaddingDp)
        // For 164px: 164/1.414 ≈ 115.97, so (164 − 115.97)/2 ≈ 24.01, which rounds up to 25;
        // adding 28px padding gives 53. The padding is reset only when it differs, because
        // setPadding requests another layout.
        if (paddingLeft != inset || paddingTop != inset) setPadding(inset, inset, inset, inset)
        val squareSpec = MeasureSpec.makeMeasureSpec(diameter, MeasureSpec.EXACTLY)
        // Both specs are EXACTLY, so the parent's limits are ignored and the view is always a
        // square of that diameter.
        super.onMeasure(squareSpec, squareSpec)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Runs once after a selection change on a view that had a measured width.
        val previousDiameter = previousDiameterForSelectionAnimation ?: return
        previousDiameterForSelectionAnimation = null
        // Cancelling first stops an unfinished scale animation from fighting the new one.
        animate().cancel()

        // The start scale is derived from the old width and the new width; the view then animates
        // back to scale 1 over 240 ms.
        val startScale = GroupedBubbleSelectionMotion.startScale(
            previousDiameterPx = previousDiameter,
            targetDiameterPx = width,
        )
        scaleX = startScale
        scaleY = startScale
        animate()
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(240L)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .start()
    }

    override fun onDetachedFromWindow() {
        animate().cancel()
        previousDiameterForSelectionAnimation = null
        // The scale is reset so a reattached view does not keep a half-finished size.
        scaleX = 1f
        scaleY = 1f
        super.onDetachedFromWindow()
    }

    private fun findDiameter(value: String, textPaint: TextPaint): Int {
        // Width of the widest explicit line, so each newline-separated line can fit without
        // wrapping; empty text gives 0.
        val requiredTextWidth = value.lineSequence().maxOfOrNull { line ->
            ceil(textPaint.measureText(line)).toInt()
        } ?: 0
        // The first passing diameter wins, so the result is the smallest size that fits.
        for (diameter in dp(visualStyle.minDiameterDp)..maxDiameter step diameterStep) {
            // Side of the inscribed square minus padding on both sides, never below 1px. At
            // density 2: 160/1.414 ≈ 113.1, minus 56 gives 57px.
            val textWidth = (diameter / SQRT_TWO - dp(visualStyle.contentPaddingDp) * 2)
                .toInt()
                .coerceAtLeast(1)
            val textLayout = buildTextLayout(value, textPaint, textWidth)
            // The last line must end at the end of the text; otherwise setMaxLines cut text off.
            val allTextFits = textLayout.lineCount > 0 &&
                textLayout.getLineEnd(textLayout.lineCount - 1) >= value.length
            // Height may not exceed the width, so the text stays inside the square.
            if (
                textWidth >= requiredTextWidth &&
                textLayout.lineCount <= MAX_LINES &&
                textLayout.height <= textWidth &&
                allTextFits
            ) {
                return diameter
            }
        }
        // If no step passes, the largest diameter is used anyway.
        return maxDiameter
    }

    private fun buildTextLayout(value: String, textPaint: TextPaint, textWidth: Int): StaticLayout {
        // Uses the same alignment, spacing, padding and line limit as the TextView, so the fit
        // test matches what is drawn.
        return StaticLayout.Builder
            .obtain(value, 0, value.length, textPaint, textWidth)
            .setAlignment(Layout.Alignment.ALIGN_CENTER)
            .setIncludePad(false)
            .setLineSpacing(0f, LINE_SPACING_MULTIPLIER)
            .setMaxLines(MAX_LINES)
            .build()
    }

    /**
     * Truncates the result: at density 2.75, 14dp gives 38.5, which becomes 38px.
     */
    private fun dp(value: Int): Int = (value * density).toInt()

    private companion object {
        private const val MAX_DIAMETER_DP = 160
        private const val DIAMETER_STEP_DP = 4
        private const val MAX_LINES = 2
        private const val LINE_SPACING_MULTIPLIER = 1.05f
        private val SQRT_TWO = sqrt(2f)
    }
}
