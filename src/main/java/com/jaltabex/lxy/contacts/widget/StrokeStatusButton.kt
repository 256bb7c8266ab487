package com.jaltabex.lxy.contacts.widget

import android.content.Context
import android.util.AttributeSet
import com.jaltabex.lxy.contacts.R

/**
 *
 * 好友请求中描边样式的按钮
 * @see StatusButton
 *
 */
class StrokeStatusButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : StatusButton(context, attrs, defStyleAttr) {


    // Computed on each call so the values are already valid while the base constructor applies the initial type
    override fun getBtnNormalTextColor(): Int {
        return resources.getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_B1)
    }

    /**
     * Same layout as the base; setType picks up the stroke background and text colour through the
     * overridden getters.
     */
    override fun getLayoutRes(): Int {
        return R.layout.wediget_status_button
    }

    override fun getBtnNormalBackgroundRes(): Int {
        return com.jaltabex.lxy.uikit.R.drawable.shape_normal_button_stroke
    }


}
