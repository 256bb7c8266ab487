/*
 * Renders a two-button confirmation dialog as a fixed-width white card, plus a preview that opens
 * it from a button. The dialog never hides itself. It only passes the back or outside dismissal
 * and the button taps to the caller's callbacks, so the caller must stop composing it, as the
 * preview does by clearing its flag. The cancel button and a dismiss request share onDismiss,
 * while the confirm button calls onPositive.
 */
package com.jaltabex.compose.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * Both callbacks are nullable and default to empty lambdas; a null one is skipped by the safe
 * call, so that tap or dismissal does nothing.
 */
@Composable
fun KxCommonDialog(
    title: String,
    content: String,
    positiveText: String,
    negativeText: String,
    onPositive: (() -> Unit)? = {},
    onDismiss: (() -> Unit)? = {}
) {
    // A back press or a tap outside the card arrives here and goes to the same callback as the
    // negative button.
    Dialog(
        onDismissRequest = {
            onDismiss?.invoke()
        },
        DialogProperties(
            // the dialog sets its own width instead of the platform default
            usePlatformDefaultWidth = false
        )
    ) {
        // The card has no horizontal padding, so the button row below spans the full 290.dp width.
        Column(
            modifier = Modifier
                .width(290.dp)
                .background(Color.White, RoundedCornerShape(15.dp))
                .padding(start = 0.dp, top = 21.dp, end = 0.dp, bottom = 25.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = title,
                style = TextStyle(
                    fontSize = 18.sp,
                    fontWeight = FontWeight(500),
                    color = Color(0xFF292929),
                    textAlign = TextAlign.Center,
                )
            )
            Spacer(modifier = Modifier.height(14.dp))
            Text(
                text = content,
                modifier = Modifier
                    .padding(horizontal = 30.dp),
                style = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight(400),
                    color = Color(0xFF292929),
                    textAlign = TextAlign.Center,
                    lineHeight = 22.sp
                )
            )
            Spacer(modifier = Modifier.height(20.dp))
            // SpaceEvenly splits the leftover width into three equal gaps: 290 minus two 112.dp
            // buttons leaves 66.dp, so 22.dp at each side and between. Absolute keeps the negative
            // button on the left even in right-to-left layouts.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Absolute.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                KxOutlinedButton(
                    Modifier
                        .height(36.dp)
                        .width(112.dp),
                    borderWidth = 1.dp,
                    text = negativeText,
                    fontSize = 14.sp,
                    onClick = { onDismiss?.invoke() }
                )
                KxTextButton(
                    Modifier
                        .height(36.dp)
                        .width(112.dp),
                    text = positiveText,
                    fontSize = 14.sp,
                    onClick = { onPositive?.invoke() }
                )
            }

        }
    }

}

@Preview
@Composable
private fun PreviewKxCommonDialog() {
    val state = remember {
        mutableStateOf(false)
    }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Button(onClick = {
            state.value = true
        }) {
            Text("弹窗")
        }
        // The dialog is only composed while the flag is true, so clearing the flag closes it.
        if (state.value) {
            // The trailing lambda binds to the last parameter, onDismiss, so cancel or an outside
            // tap clears the flag, while onPositive keeps its empty default.
            KxCommonDialog(
                title = "标题",
                content = "身份",
                positiveText = "确定",
                negativeText = "取消"
            ) {
                state.value = false
            }
        }
    }
}
