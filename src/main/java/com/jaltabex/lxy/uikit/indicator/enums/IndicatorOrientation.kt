/*
 * Integer codes for indicator orientation; the values are 0, 1 and 3.
 */
package com.jaltabex.lxy.uikit.indicator.enums

class IndicatorOrientation {

    companion object {
        const val INDICATOR_HORIZONTAL = 0

        const val INDICATOR_VERTICAL = 1

        const val INDICATOR_RTL = 3
    }

}
