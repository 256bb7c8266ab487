/*
 * Integer codes for the indicator slide mode; no code takes the value 1.
 */
package com.jaltabex.lxy.uikit.indicator.enums

interface IndicatorSlideMode {

    companion object {
        const val NORMAL = 0
        const val SMOOTH = 2
        const val WORM = 3
        const val SCALE = 4
        const val COLOR = 5
    }

}
