/*
 * Helpers for indicator drawing: dp-to-pixel conversion using the system density, and slider
 * center coordinates.
 */
package com.jaltabex.lxy.uikit.indicator.utils

import android.content.res.Resources

import com.jaltabex.lxy.uikit.indicator.option.IndicatorOptions

object IndicatorUtils {

    /**
     * convert dp to px
     *
     * @param dpValue value
     * @return px
     */
    @JvmStatic
    fun dp2px(dpValue: Float): Int {
        val scale = Resources.getSystem().displayMetrics.density
        // Adding 0.5 before truncating rounds to nearest: 10dp at density 2.75 gives 27.5 + 0.5,
        // which becomes 28.
        return (dpValue * scale + 0.5f).toInt()
    }

    fun getCoordinateX(indicatorOptions: IndicatorOptions, maxDiameter: Float, index: Int): Float {
        // Centers sit width plus gap apart: diameter 10, width 8, gap 4 and index 2 give 5 + 24 =
        // 29.
        return (maxDiameter / 2 + index * (indicatorOptions.normalSliderWidth + indicatorOptions.sliderGap))
    }

    fun getCoordinateY(maxDiameter: Float): Float {
        return maxDiameter / 2
    }

}
