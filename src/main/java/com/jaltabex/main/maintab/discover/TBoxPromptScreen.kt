package com.jaltabex.main.maintab.discover

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jaltabex.lxy.main.R

/**
 * The TBox welcome prompt: the screen is dimmed, the TBox row is drawn again at itemTop (its top
 * in the prompt's window) and a card under it shows the hint and the running countdown. Only the
 * row and the card's button lead on, both through onClick; taps on the dimmed area do nothing, as
 * the back key does nothing either.
 */
@Composable
fun PromptScreen(
    viewModel: DiscoverVM2,
    itemTop: Dp,
    item: State<DiscoverItem>,
    onClick: (DiscoverItem) -> Unit,
) {
    // The countdown writes the banner and time into the TBox item; a timer already running is
    // kept.
    LaunchedEffect(null) {
        viewModel.startTBoxCountDown()
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0x99000000))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
            ) {},
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = itemTop),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(modifier = Modifier.background(Color.White)) {
                DiscoverItemCard(item, trackBounds = false, onClick = onClick)
            }
            Spacer(modifier = Modifier.height(12.dp))
            Column(
                modifier = Modifier
                    .padding(horizontal = 32.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color.White)
                    .padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = stringResource(R.string.main_tab_discovery_tbox_hint),
                    fontSize = 15.sp,
                    color = Color(0xFF222222),
                )
                val expireDesc = item.value.expireDesc
                val expireTime = item.value.expireTime
                if (!expireDesc.isNullOrEmpty() && !expireTime.isNullOrEmpty()) {
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = buildAnnotatedString {
                            append(expireDesc)
                            withStyle(SpanStyle(color = Color.Red)) {
                                append(expireTime)
                            }
                        },
                        fontSize = 13.sp,
                        color = Color(0xFF666666),
                    )
                }
                Spacer(modifier = Modifier.height(12.dp))
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(18.dp))
                        .background(Color(0xFFFF3B30))
                        .clickable { onClick(item.value) }
                        .padding(horizontal = 28.dp, vertical = 8.dp),
                ) {
                    Text(
                        text = stringResource(R.string.main_tab_discovery_tbox),
                        fontSize = 15.sp,
                        color = Color.White,
                    )
                }
            }
        }
    }
}
