/*
 * A button that reads a button type and a corner type from its XML attributes once, at
 * construction. On every layout pass it rebuilds both its background and its text colors from
 * those two values. The background is rebuilt there because the outlined variant's corner radius
 * is derived from the laid-out height. Enabled and disabled looks are both expressed as state
 * lists, so toggling isEnabled switches the appearance without further calls.
 */
package com.jaltabex.lxy.uikit.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatButton
import com.jaltabex.lxy.uikit.R
import kotlin.math.roundToInt

/**
 * 自定义按钮
 */
class UIButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatButton(context, attrs, defStyleAttr) {
    /**
     * These integers are matched against the raw values read from the buttonType and cornerType
     * attributes.
     */
    private var BUTTON_TYPE_NORMAL = 0
    private val BUTTON_TYPE_SECONDARY = 1
    private var CORNER_TYPE_CORNER_RECT = 0
    private val CORNER_TYPE_CORNER_BUTTON = 1
    private val CORNER_TYPE_NO_CORNER = 2

    private var btnType = BUTTON_TYPE_NORMAL
    private var cornerType = CORNER_TYPE_CORNER_RECT

    private fun dp2px(dpValue: Float): Int {
        val scale = resources.displayMetrics.density
        // roundToInt rounds to the nearest pixel, so at density 2.0, 1f gives 2.
        return (dpValue * scale).roundToInt()
    }

    init {
        initConfig(context, attrs)
    }

    private fun initConfig(context: Context, attrs: AttributeSet?) {
        // The typed array must be recycled after reading; both values fall back to 0 when the
        // attribute is absent.
        val typeArr = context.obtainStyledAttributes(attrs, R.styleable.UIButton)
        btnType =
            typeArr.getInteger(R.styleable.UIButton_buttonType, BUTTON_TYPE_NORMAL)
        cornerType = typeArr.getInteger(
            R.styleable.UIButton_cornerType,
            CORNER_TYPE_CORNER_RECT
        )

        typeArr.recycle()
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun setBG() {
        gravity = Gravity.CENTER
        // Only CORNER_TYPE_NO_CORNER (2) yields square corners; every other value gives half the
        // height, e.g. a 96 px tall button gets a 48 px radius.
        val corner = when (cornerType) {
            CORNER_TYPE_CORNER_BUTTON -> {
                height / 2f
            }

            CORNER_TYPE_CORNER_RECT -> {
                height / 2f
            }

            CORNER_TYPE_NO_CORNER -> {
                0f
            }

            else -> {
                height / 2f
            }
        }
        val bgCont = context.getDrawable(R.drawable.shape_bg_normal_button)
        val bodBG = GradientDrawable()
        // The radius affects only this outlined drawable; the normal and disabled backgrounds take
        // their shapes from drawable resources.
        bodBG.cornerRadius = corner
        bodBG.setStroke(
            dp2px(1f),
            context.getColor(R.color.new_ui_color_B1)
        )
        val disBgCont = context.getDrawable(R.drawable.shape_bg_disable_button)
        val stateDrawable = StateListDrawable()
        // StateListDrawable uses the first matching state set, so the enabled entry must come
        // before the empty catch-all that serves the disabled state.
        stateDrawable.addState(
            intArrayOf(android.R.attr.state_enabled),
            when (btnType) {
                BUTTON_TYPE_NORMAL -> bgCont
                BUTTON_TYPE_SECONDARY -> bodBG
                else -> bgCont
            }
        )
        stateDrawable.addState(intArrayOf(), disBgCont)
        background = stateDrawable
    }

    private fun setBtnTextColor() {
        val stateList = arrayOf(
            intArrayOf(android.R.attr.state_enabled),
            intArrayOf()
        )

        // The first color is used when enabled and the second otherwise; only the secondary type
        // changes color when disabled, from F5 to F7.
        val colors = when (btnType) {
            BUTTON_TYPE_SECONDARY -> intArrayOf(
                context.getColor(R.color.new_ui_color_F5),
                context.getColor(R.color.new_ui_color_F7)
            )

            else -> intArrayOf(
                context.getColor(R.color.new_ui_color_F7),
                context.getColor(R.color.new_ui_color_F7)
            )
        }
        setTextColor(ColorStateList(stateList, colors))
    }

    /**
     * Runs after every layout, so new drawables and color lists are created each pass and always
     * match the current height.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        setBG()
        setBtnTextColor()
    }
}
