package com.jaltabex.lxy.uikit.indicator.option

import android.graphics.Color
import com.jaltabex.lxy.uikit.indicator.enums.IndicatorOrientation
import com.jaltabex.lxy.uikit.indicator.enums.IndicatorSlideMode
import com.jaltabex.lxy.uikit.indicator.enums.IndicatorStyle
import com.jaltabex.lxy.uikit.indicator.utils.IndicatorUtils

/**
 * Settings and page state of an [com.jaltabex.lxy.uikit.indicator.IndicatorView]. Sizes in px.
 */
class IndicatorOptions {
    var orientation = IndicatorOrientation.INDICATOR_HORIZONTAL
    var indicatorStyle = IndicatorStyle.CIRCLE
    var slideMode = IndicatorSlideMode.NORMAL
    var normalSliderColor = Color.parseColor("#8C18171C")
    var checkedSliderColor = Color.parseColor("#8C6C6D72")
    var normalSliderWidth = IndicatorUtils.dp2px(8f).toFloat()
    var checkedSliderWidth = normalSliderWidth
    var sliderHeight = normalSliderWidth / 2
    var sliderGap = normalSliderWidth

    var pageSize = 0
    var currentPosition = 0
    var slideProgress = 0f
}
