package com.jaltabex.compose.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/** Label of a Kx button: one line, medium weight, white on filled buttons by default. */
@Composable
fun KxTextOnBtn(text: String, color: Color = Color.White, fontSize: TextUnit = 16.sp) {
    Text(text = text, color = color, fontSize = fontSize, fontWeight = FontWeight(500), maxLines = 1)
}
