/*
 * Builds the body of a share-style bottom sheet: a titled header with an optional close button,
 * above a row of buttons that each show an icon with a label. ShareSheetContent lays out the
 * header and draws each IconText through IconWithBottomText. It gives each button a click handler
 * that turns the button's position in the list into an ActionType. Clicks leave only through
 * onClose and onAction, so the caller decides what each action does. Two previews render the
 * pieces with sample resources.
 */
package com.jaltabex.compose.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jaltabex.compose.theme.KxColor
import com.jaltabex.lxy.uikit.R

/**
 * Draws one 44dp icon inside an IconButton, with its title centered 10dp below. The default
 * arguments let the preview render without inputs.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun IconWithBottomText(
    text: IconText = IconText(R.drawable.icon_wechat, "微信"),
    function: () -> Unit = {}
) {
    Column(Modifier.wrapContentWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        // The whole image area is the click target, and function runs on each tap.
        IconButton(
            onClick = function,
            interactionSource = emptyInteractionSource
        ) {
            Image(
                painter = painterResource(text.iconRes),
                contentDescription = null,
                modifier = Modifier.size(44.dp)
            )
        }
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text.title,
            color = KxColor.tvPrimary,
            fontSize = 13.sp,
            fontWeight = FontWeight(400),
            textAlign = TextAlign.Center,
            lineHeight = 18.sp,
        )
    }
}


@Preview
@Composable
private fun PreviewShareSheet() {
    ShareSheetContent(
        icons = listOf(
            IconText(R.drawable.ic_ai_save, "保存相册"),
            IconText(R.drawable.ic_ai_dongtai, "发动态"),
            IconText(R.drawable.ic_ai_wechat, "微信"),
            IconText(R.drawable.ic_ai_forward, "转发"),
        )
    )
}

/**
 * Shows icons in list order and sends onAction the ActionType picked by each icon's position.
 */
@Composable
fun ShareSheetContent(
    modifier: Modifier = Modifier,
    icons: List<IconText>,
    backgroundColor: Color = KxColor.bg95White,
    shape: Shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
    @DrawableRes
    closeIcon: Int? = null,//null代表不显示
    onClose: () -> Unit = {},
    onAction: (type: ActionType) -> Unit = {}
) {
    // The background is drawn before the padding, so the 5dp inset is still filled with
    // backgroundColor and clipped to shape.
    Column(
        modifier = modifier
            .background(
                color = backgroundColor,
                shape = shape
            ).padding(5.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        // The children override the Box's TopStart alignment: the title is centered and the close
        // button is pinned to the top end.
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            Text(
                "更多操作",
                modifier = Modifier.Companion
                    .align(Alignment.Center) // 先居中
                    .padding(top = 10.dp),
                color = KxColor.tvPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight(600),
            )

            // When closeIcon is null, no button is drawn and onClose can never be called.
            closeIcon?.let {
                IconButton(
                    onClick = onClose,
                    modifier = Modifier.Companion
                        .align(Alignment.TopEnd),
                    interactionSource = emptyInteractionSource
                ) {
                    Icon(
                        painter = painterResource(closeIcon),
                        contentDescription = null,
                        modifier = Modifier.Companion.size(44.dp)
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(22.dp))//距离顶部

        Row(
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top,
            modifier = Modifier.fillMaxWidth()
        ) {
            // remember, keyed on onAction and index, keeps the same lambda across recompositions.
            // IconWithBottomText gets a new function only when the callback or the position
            // changes.
            icons.forEachIndexed { index, iconText ->
                val click = remember(onAction, index) {
                    {

                        // The position indexes ActionType.entries, so icons must follow
                        // ActionType's declaration order. It must not hold more items than
                        // ActionType has entries, or the lookup throws. Example: the third icon,
                        // index 2, sends ActionType.entries[2].
                        onAction(ActionType.entries[index])
                    }
                }
                IconWithBottomText(iconText, click)
            }
        }
        // Bottom spacing below the icon row, matching the 22dp gap above it.
        Spacer(modifier = Modifier.height(24.dp))//距离底部
    }
}
