package com.jaltabex.compose.ui

import androidx.annotation.DrawableRes

/** An icon with its label, e.g. a share target. */
data class IconText(@DrawableRes val iconRes: Int, val title: String)
