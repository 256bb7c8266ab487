package com.jaltabex.lxy.contacts.widget

import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.jaltabex.compose.theme.KxColor

@Composable
fun KxSwitch(checked: Boolean, onCheckedChange: ((Boolean) -> Unit)?, padding: Dp, width: Dp, height: Dp) {
    // The thumb fills the track height minus padding on both sides: a 28dp height with 2dp padding
    // gives 24dp. It is remembered, so only the first height and padding count.
    var thumbSize = remember { mutableStateOf(height - padding * 2) }

    // The toggle state lives here. checked only seeds it on first composition, and clicks flip it
    // locally.
    var offsetX = remember { mutableStateOf(checked) }
    val interactionSource = remember { MutableInteractionSource() }
    var roundOffset = remember { mutableStateOf(0.dp) }

    // The travel is the track width minus the thumb and both paddings: 48 - 24 - 4 = 20dp in the
    // preview.
    roundOffset.value = if (offsetX.value) width - thumbSize.value - padding * 2 else 0.dp
    val animatedOffset = animateDpAsState(
        targetValue = if (offsetX.value) roundOffset.value else 0.dp,
        animationSpec = tween(durationMillis = 200, easing = LinearOutSlowInEasing),
        label = ""
    )

    // 容器
    val containerModifier = Modifier.width(width)
        .height(height)
        .clip(CircleShape)
        .background(
            if (offsetX.value)
                KxColor.colorPrimary
            else
                Color(0xFFDBDDE5)
        )
        .clickable(interactionSource = interactionSource, indication = null) {
            // The state is flipped first, so the callback receives the new value.
            offsetX.value = !offsetX.value
            onCheckedChange?.invoke(offsetX.value)
        }
    Box(modifier = containerModifier, contentAlignment = Alignment.TopStart) {
        Row(modifier = Modifier.fillMaxSize().padding(padding)) {
            // This transparent spacer's animated width pushes the thumb right inside the padded
            // row.
            Box (
                modifier = Modifier.fillMaxHeight().width(animatedOffset.value).background(color = Color.Transparent)
            )
            // 滑块
            Box(modifier = Modifier
                .shadow(
                    elevation = 2.dp,
                    ambientColor = Color(0x26676B72),
                    spotColor = Color(0x26676B72)
                )
                .size(thumbSize.value)
                .clip(CircleShape)
                .background(Color.White))

        }

    }
}

@Preview
@Composable
fun PreviewSwitch() {
    KxSwitch(true, {}, 2.dp, 48.dp, 28.dp)
}
