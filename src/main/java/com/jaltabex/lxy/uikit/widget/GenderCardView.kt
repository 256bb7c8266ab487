/*
 * Draws a selectable gender card whose text, rounded background and tinted icon are all rebuilt
 * from two fields, gender and checked. gender is read once from the XML attribute during init and
 * has no setter, while checked changes only through setChecked. Each change calls updateUI, which
 * recomputes every style from scratch rather than adjusting the previous one.
 */
package com.jaltabex.lxy.uikit.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.jaltabex.lxy.uikit.R

/**
 * - gender: Int, gender==0为男
 * - 调用setChecked更新样式
 */
class GenderCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * 0 takes the isMale branch in updateUI; any other value takes the other branch.
     */
    private var gender: Int = 0
    private var checked: Boolean = false
    private lateinit var iconContainer: FrameLayout
    private lateinit var genderText: TextView
    private lateinit var icon: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_gender_card, this, true)
        iconContainer = findViewById(R.id.icon_container)
        genderText = findViewById(R.id.gender_text)
        icon = findViewById(R.id.gender_icon)
        // Clips children to the outline, which comes from the rounded GradientDrawable set as the
        // background in updateUI.
        clipToOutline = true
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.GenderCardView)
            gender = a.getInt(R.styleable.GenderCardView_gender, 0)
            a.recycle()
        }
        // Applies the unchecked style once the attribute has been read.
        updateUI()
    }

    private fun updateUI() {
        // Any failure, such as a missing resource, is swallowed, and the styles set before the
        // failing step stay applied.
        runCatching {


            val isMale = gender == 0
            // 文本颜色
            genderText.setTextColor(
                if (checked) resources.getColor(R.color.new_ui_color_F7) else resources.getColor(R.color.new_ui_color_F1)
            )
            // 文字内容
            genderText.text = if (isMale) "男" else "女"

            // 颜色定义
            val pink = Color.parseColor("#FFFF9CCF")
            val white = Color.parseColor("#FFF7F9FC")
            val blue = Color.parseColor("#FF5B93FF")
            val darkGray = Color.parseColor("#FF333333")

            // realGary is the background colour and realBlue the icon tint: when checked, both
            // become blue for gender 0 and pink otherwise; when unchecked, the background is white
            // and the icon darkGray.
            val realBlue: Int
            val realGary: Int
            if (checked) {
                realGary = if (isMale) blue else pink
            } else {
                realGary = white
            }
            if (checked) {
                realBlue = if (isMale) blue else pink
            } else {
                realBlue = darkGray
            }
            // 背景
            val bg = GradientDrawable().apply {
                // A corner radius of 10 is converted by the getDp extension; a new drawable is
                // built on every update.
                cornerRadius = 10.getDp().toFloat()  // 注意单位
                setColor(realGary)
            }
            background = bg

            // Icon
            val iconRes = if (gender == 0) R.drawable.ic_sex_male_profile_improve else R.drawable.ic_sex_female_profile_improve
            val iconDrawable = ResourcesCompat.getDrawable(resources, iconRes, null)
            // mutate() gives this drawable its own state, so the tint doesn't change other users
            // of the same resource.
            iconDrawable?.mutate()?.setTint(realBlue)
            icon.setImageDrawable(iconDrawable)
        }
    }

    /** 外部调用，更新选中状态 **/
    fun setChecked(checked: Boolean) {
        // There is no equality check, so every call rebuilds the whole style even when checked is
        // unchanged.
        this.checked = checked
        updateUI()
    }
}
