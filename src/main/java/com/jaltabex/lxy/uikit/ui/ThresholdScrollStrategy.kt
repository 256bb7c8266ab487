/*
 * Models a scroll threshold as one of three cases: none, unlimited, or a fixed float height.
 */
package com.jaltabex.lxy.uikit.ui

sealed interface ThresholdScrollStrategy {
    data object None : ThresholdScrollStrategy
    data object UnLimited : ThresholdScrollStrategy
    data class Fixed(val height: Float) : ThresholdScrollStrategy
}
