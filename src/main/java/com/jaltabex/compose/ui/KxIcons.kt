package com.jaltabex.compose.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp

/** Small line icons drawn in code, for buttons. */
object KxIcons {

    private val gray = Color(0xFF999999)

    @Composable
    private fun Plus(color: Color, circle: Color?) {
        Canvas(Modifier.size(16.dp)) {
            if (circle != null) drawCircle(circle)
            val stroke = 1.5.dp.toPx()
            val inset = size.minDimension * 0.28f
            val c = center
            drawLine(color, Offset(inset, c.y), Offset(size.width - inset, c.y), stroke, StrokeCap.Round)
            drawLine(color, Offset(c.x, inset), Offset(c.x, size.height - inset), stroke, StrokeCap.Round)
        }
    }

    /** Plus in a white circle, for the story button. */
    @Composable
    fun Btn_Story_Add() = Plus(Color.Black, Color.White)

    @Composable
    fun Btn_Add_White() = Plus(Color.White, null)

    @Composable
    fun Btn_Add_Gray() = Plus(gray, null)

    /** Downward chevron. */
    @Composable
    fun Bottom_Arrow_Big() {
        Canvas(Modifier.size(16.dp)) {
            val stroke = 1.5.dp.toPx()
            val w = size.width
            val h = size.height
            drawLine(Color.White, Offset(w * 0.25f, h * 0.38f), Offset(w * 0.5f, h * 0.62f), stroke, StrokeCap.Round)
            drawLine(Color.White, Offset(w * 0.5f, h * 0.62f), Offset(w * 0.75f, h * 0.38f), stroke, StrokeCap.Round)
        }
    }
}
