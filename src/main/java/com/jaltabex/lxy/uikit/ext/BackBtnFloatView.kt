/*
 * A FrameLayout that inflates custom_float_back into itself when it is built. @JvmOverloads
 * supplies the constructors used when inflating from XML.
 */
package com.jaltabex.lxy.uikit.ext

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.jaltabex.lxy.uikit.R

class BackBtnFloatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.custom_float_back, this)
    }
}
