/*
 * Display data for one card: title and description are Compose State, so reading them tracks
 * changes.
 */
package com.jaltabex.lxy.ai.workshop.screen

import androidx.annotation.DrawableRes
import androidx.compose.runtime.State
import androidx.compose.ui.text.AnnotatedString

data class ItemCard(
    val title: State<String?>,
    val desc: State<AnnotatedString?>,
    @DrawableRes val icon: Int
)
