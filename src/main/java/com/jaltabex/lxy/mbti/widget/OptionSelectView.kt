/*
 * Shows a list of MbtiOption entries as a vertical stack of clickable text rows with thin divider
 * views between them, so the group looks like one rounded card. setOptions rebuilds every child
 * view from the list and keeps the rows and their data in two parallel lists. Each row gets a
 * pressed/normal state background whose rounded corners depend on its position. The style
 * properties are read only while rows are built, so they must be set before setOptions to take
 * effect.
 */
package com.jaltabex.lxy.mbti.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.jaltabex.lxy.api.generate.all.api.kxai.mbti.MbtiOption
import com.jaltabex.lxy.uikit.widget.getDp

/**
 * 一个用于展示多个选项的垂直布局自定义 View。
 * 每个选项占一行，点击后触发回调，并可点击反馈。
 */
class OptionSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    // 每一个选项对应的 TextView 列表
    private val options = mutableListOf<TextView>()

    // 实际选项数据
    private val optionDataList = mutableListOf<MbtiOption>()

    // 选项点击监听
    private var onOptionSelectedListener: ((MbtiOption) -> Unit)? = null

    // 可配置项（默认值）
    var cornerRadius: Float = getDp(12).toFloat()
    var normalColor = Color.WHITE // 默认背景色 #FFFFFF
    var pressedColor = 0xFFDDEFFF.toInt() // 按下背景色
    var textColor = 0xFF292929.toInt() // 字体颜色
    var dividerColor = 0xDBE0E0E0.toInt() // 分隔线颜色
    /**
     * Raw pixels, not dp; used as the height of each divider view built by createDivider.
     */
    private var dividerWidth: Int = 1  // 分隔线宽度

    init {
        orientation = VERTICAL
    }

    /**
     * Returns this class's own field, which only feeds the divider views made here; changing it
     * affects only dividers built by later setOptions calls.
     */
    override fun getDividerWidth(): Int {
        return dividerWidth
    }

    fun setDividerWidth(width: Int) {
        dividerWidth = width
    }

    /**
     * The listener is looked up at click time, so it may be set before or after setOptions.
     */
    fun setOnOptionSelectedListener(listener: (MbtiOption) -> Unit) {
        this.onOptionSelectedListener = listener
    }

    /**
     * Clears views and both lists first; a null or empty list leaves the view empty. With n
     * options it adds 2n-1 children: each row, and a divider after all but the last.
     */
    fun setOptions(optionList: List<MbtiOption>?) {
        removeAllViews()
        options.clear()
        optionDataList.clear()
        optionList?.let {
            optionDataList.addAll(it)
            it.forEachIndexed { index, option ->
                val textView = createOptionTextView(option, index, it.size)
                options.add(textView)
                addView(textView)

                // 添加分隔线（非最后一项）
                if (index < it.size - 1) {
                    val divider = createDivider()
                    addView(divider)
                }
            }
        }
    }

    private fun createOptionTextView(option: MbtiOption, index: Int, total: Int): TextView {
        return TextView(context).apply {
            text = option.selectText
            gravity = Gravity.CENTER_VERTICAL
            setPadding(getDp(20), getDp(18), getDp(20), getDp(18))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            setTextColor(textColor)
            isClickable = true
            isFocusable = true

            background = createStateBackground(index, total)

            // Captures this row's option, so a click reports the matching entry without an index
            // lookup.
            setOnClickListener {
                onOptionSelectedListener?.invoke(option)
            }
        }
    }

    /**
     * Order matters: the first state set that matches wins, and the empty set matches every state,
     * so the pressed entry must come first.
     */
    private fun createStateBackground(index: Int, total: Int): StateListDrawable {
        return StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_pressed), createBackground(index, total, true))
            addState(intArrayOf(), createBackground(index, total, false))
        }
    }

    /**
     * cornerRadii holds x/y pairs for top-left, top-right, bottom-right and bottom-left. For three
     * options, index 0 rounds only the top, index 1 none, index 2 only the bottom; a single option
     * rounds all four.
     */
    private fun createBackground(index: Int, total: Int, isPressed: Boolean): GradientDrawable {
        return GradientDrawable().apply {
            setColor(if (isPressed) pressedColor else normalColor)

            if (total == 1) {
                // 整体四个角都圆角
                cornerRadii = floatArrayOf(
                    cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                    cornerRadius, cornerRadius, cornerRadius, cornerRadius
                )
            } else if (index == 0) {
                // 顶部圆角
                cornerRadii = floatArrayOf(
                    cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                    0f, 0f, 0f, 0f
                )
            } else if (index == total - 1) {
                // 底部圆角
                cornerRadii = floatArrayOf(
                    0f, 0f, 0f, 0f,
                    cornerRadius, cornerRadius, cornerRadius, cornerRadius
                )
            } else {
                // 中间项
                cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
            }
        }
    }

    private fun createDivider(): LinearLayout {
        return LinearLayout(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, this@OptionSelectView.dividerWidth)
            setBackgroundColor(dividerColor)
        }
    }
}
