/*
 * Integer codes for the indicator's drawn style, with values 0, 2 and 4.
 */
package com.jaltabex.lxy.uikit.indicator.enums

interface IndicatorStyle {

    companion object {
        const val CIRCLE = 0

        const val DASH = 2

        const val ROUND_RECT = 4
    }

}
