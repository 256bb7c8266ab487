package com.jaltabex.compose.theme

import androidx.compose.ui.graphics.Color

/** Text and icons drawn on the primary colour in the light scheme. */
val onPrimaryLight = Color(0xFFFFFFFF)
