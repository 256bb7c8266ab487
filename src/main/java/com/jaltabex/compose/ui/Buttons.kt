/*
 * Two composable buttons, an outlined one and a filled one, each built as a centered Row holding
 * an optional leading icon, a text label and an optional trailing icon. Each picks a single color
 * from its enabled flag (and, for the filled button, its style), then applies it as the border or
 * the background. Both make the Row clickable through emptyInteractionSource with no indication,
 * so taps run onClick without a ripple or pressed state. Two previews at the end render the main
 * combinations at one fixed size.
 */
package com.jaltabex.compose.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jaltabex.compose.theme.KxColor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

// Interaction source that ignores every interaction
val emptyInteractionSource = object : MutableInteractionSource {
    // The getter builds a new MutableSharedFlow on each access and nothing emits into it, so
    // collectors never receive any interaction.
    override val interactions: Flow<Interaction>
        get() = MutableSharedFlow()

    // Interactions are dropped here, so press, hover and focus states are never recorded for
    // components using this source.
    override suspend fun emit(interaction: Interaction) {
    }

    // Returning false reports every interaction as not delivered.
    override fun tryEmit(interaction: Interaction): Boolean {
        return false
    }
}

// 边框按钮
@Composable
fun KxOutlinedButton(
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(25.dp),
    borderWidth: Dp = 1.5.dp,
    leadingIcon: @Composable () -> Unit = {},
    trailingIcon: @Composable () -> Unit = {},
    text: String,
    fontSize: TextUnit = 16.sp,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
) {
    // The disabled color wins regardless of anything else, and the same color is used for both the
    // border and the label.
    val btnColor = if (enabled) KxColor.btnPrimary else KxColor.btnDisable

    // When enabled is false, clickable ignores taps while the border and label still draw in the
    // disabled color.
    Row(
        modifier =
            modifier
                .border(width = borderWidth, color = btnColor, shape = shape)
                .clickable(
                    interactionSource = emptyInteractionSource,
                    indication = null,
                    enabled = enabled,
                ) {
                    onClick()
                },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        leadingIcon()
        // The label gets btnColor so its text matches the border color.
        KxTextOnBtn(text = text, color = btnColor, fontSize = fontSize)
        trailingIcon()
    }
}

@Composable
fun KxTextButton(
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(25.dp),
    leadingIcon: @Composable () -> Unit = {},
    trailingIcon: @Composable () -> Unit = {},
    text: String,
    fontSize: TextUnit = 16.sp,
    style: KxButtonStyle = KxButtonStyle.PRIMARY,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
) {
    // Style only matters while enabled; for example, a BLACK button with enabled = false gets
    // btnDisable, the same as a disabled PRIMARY button.
    val btnColor = if (enabled) {
        when (style) {
            KxButtonStyle.PRIMARY -> KxColor.btnPrimary
            KxButtonStyle.BLACK -> KxColor.tvPrimary
        }
    } else {
        KxColor.btnDisable
    }

    // btnColor fills the shape here, unlike KxOutlinedButton, which only draws it as a border.
    Row(
        modifier =
            modifier
                .background(color = btnColor, shape = shape)
                .clickable(
                    interactionSource = emptyInteractionSource,
                    indication = null,
                    enabled = enabled,
                ) {
                    onClick()
                },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        leadingIcon()
        // No color is passed, so the label keeps KxTextOnBtn's default instead of btnColor, which
        // is already used as the fill.
        KxTextOnBtn(text = text,fontSize = fontSize)
        trailingIcon()
    }
}

//region previews
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
private fun PreviewKxOutlinedButton() {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.SpaceEvenly,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // All preview buttons share a fixed 46 by 325 dp size so that only color, style and icons
        // vary between them.
        val btnModifier = Modifier
            .height(46.dp)
            .width(325.dp)

        // The cases cover enabled, disabled, a leading icon and a trailing icon.
        KxOutlinedButton(
            modifier = btnModifier,
            text = "短暂离开",
        )
        KxOutlinedButton(
            modifier = btnModifier,
            text = "短暂离开",
            enabled = false,
        )
        KxOutlinedButton(
            modifier = btnModifier,
            leadingIcon = { KxIcons.Btn_Story_Add() },
            text = "短暂离开",
        )
        KxOutlinedButton(
            modifier = btnModifier,
            trailingIcon = { KxIcons.Bottom_Arrow_Big() },
            text = "短暂离开",
        )
    }
}


@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
private fun PreviewKxTextButton() {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.SpaceEvenly,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val btnModifier = Modifier
            .height(46.dp)
            .width(325.dp)

        // Enabled and disabled versions are shown for each style so the disabled color can be
        // compared against both PRIMARY and BLACK.
        KxTextButton(
            modifier = btnModifier,
            text = "立即生成",
        )
        KxTextButton(
            modifier = btnModifier,
            text = "立即生成",
            enabled = false,
        )
        KxTextButton(
            modifier = btnModifier,
            text = "立即生成",
            style = KxButtonStyle.BLACK,
        )
        KxTextButton(
            modifier = btnModifier,
            text = "立即生成",
            style = KxButtonStyle.BLACK,
            enabled = false,
        )

        KxTextButton(
            modifier = btnModifier,
            leadingIcon = { KxIcons.Btn_Add_White() },
            text = "立即生成",
        )
        // The button does not recolor its icons, so the disabled case passes a gray icon variant
        // itself.
        KxTextButton(
            modifier = btnModifier,
            leadingIcon = { KxIcons.Btn_Add_Gray() },
            text = "立即生成",
            enabled = false
        )

        KxTextButton(
            modifier = btnModifier,
            trailingIcon = { KxIcons.Bottom_Arrow_Big() },
            text = "立即生成",
            style = KxButtonStyle.BLACK
        )
        KxTextButton(
            modifier = btnModifier,
            trailingIcon = { KxIcons.Bottom_Arrow_Big() },
            text = "立即生成",
            style = KxButtonStyle.BLACK,
            enabled = false
        )
    }
}
//endregion
