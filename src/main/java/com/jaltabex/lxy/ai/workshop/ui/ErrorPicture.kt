/*
 * Holds a drawable resource id, a description and an error flag that defaults to true.
 */
package com.jaltabex.lxy.ai.workshop.ui

import androidx.annotation.DrawableRes

data class ErrorPicture(
    @DrawableRes val picRes: Int,
    val desc: String,
    val error: Boolean = true
)
