/*
 * Draws a fixed 140 by 36 dp pill-shaped switch with two clickable halves, each showing one title
 * from the pair. The selected half gets larger, heavier text and a 6 by 2 dp bar under its title.
 * The selected index is kept in local remembered state, seeded from selectedIndex. A tap writes
 * that state and then reports the new index through onClick. A private preview stacks one switch
 * for each starting index.
 */
package com.jaltabex.compose.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.jaltabex.compose.theme.KxColor

@Composable
fun PublishTabLayout(
    selectedIndex: Int = 0,
    titles: Pair<String, String>,
    onClick: (index: Int) -> Unit
) {
    // remember has no key, so selectedIndex is read only on first composition. After that, taps
    // drive the value, and a different selectedIndex passed in later does not reset it.
    var selected by remember { mutableIntStateOf(selectedIndex) }
    // The track tint only tests selected == 0, so every non-zero index gets the second colour.
    Row(
        Modifier
            .padding(1.dp)
            .width(140.dp)
            .height(36.dp)
            .clip(RoundedCornerShape(18.dp))
            .background(
                color = Color(if (selected == 0) 0x1AFFFFFF else 0x4DEAEAEA)
            )
            .selectableGroup(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only the start corners are rounded, so this clip lines up with the outer 18 dp pill.
        // weight(1f) on both halves splits the 140 dp row into two 70 dp halves.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxHeight()
                .clip(
                    RoundedCornerShape(
                        topStart = 18.dp,
                        bottomStart = 18.dp,
                        bottomEnd = 0.dp,
                        topEnd = 0.dp
                    )
                )
                .clickable {
                    // State is written before the callback, so onClick receives the new index.
                    // Tapping the half that is already selected still calls onClick.
                    selected = 0
                    onClick(selected)
                }
                .weight(1f)
        ) {
            val (tvTitle, indicator) = createRefs()
            Text(
                text = titles.first,
                modifier = Modifier.constrainAs(tvTitle) {
                    centerVerticallyTo(parent)
                    // Pinning this title to the end, and the other to the start, places both
                    // titles 5 dp from the seam, 10 dp apart.
                    end.linkTo(parent.end, 5.dp)
                },
                color = if (selected == 0) Color.White else Color(0x99000000),
                fontSize = if (selected == 0) 14.sp else 12.sp,
                fontWeight = if (selected == 0) FontWeight(500) else FontWeight(400),
            )

            // The bar is composed only while this half is selected. Otherwise the indicator ref
            // stays unconstrained and unused.
            if (selected == 0) {
                Box(
                    modifier = Modifier
                        .constrainAs(indicator) {
                            // The bar sits 1 dp below the title and is centred on it, so it
                            // follows the title's width.
                            top.linkTo(tvTitle.bottom, 1.dp)
                            centerHorizontallyTo(tvTitle)
                        }
                        .clip(RoundedCornerShape(1.dp))
                        .width(6.dp)
                        .height(2.dp)
                        .background(
                            Color.White,
                            RoundedCornerShape(2.dp)
                        )
                )
            }
        }
        // This half mirrors the first: only its end corners are rounded and it takes the other
        // half of the width.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxHeight()
                .clip(
                    RoundedCornerShape(
                        topEnd = 18.dp,
                        bottomEnd = 18.dp,
                        topStart = 0.dp,
                        bottomStart = 0.dp
                    )
                )
                .clickable {
                    selected = 1
                    onClick(selected)
                }
                .weight(1f)
        ) {
            val (tvTitle, indicator) = createRefs()
            // The style branches test selected == 0, while the bar below needs exactly 1. With
            // selectedIndex 2, this title is styled as selected but neither half shows a bar.
            Text(
                text = titles.second,
                modifier = Modifier.constrainAs(tvTitle) {
                    centerVerticallyTo(parent)
                    start.linkTo(parent.start, 5.dp)
                },
                color = if (selected == 0) KxColor.tvGrey else KxColor.tvPrimary,
                fontSize = if (selected == 0) 12.sp else 14.sp,
                fontWeight = if (selected == 0) FontWeight(400) else FontWeight(500),
            )
            if (selected == 1) {
                Box(
                    modifier = Modifier
                        .constrainAs(indicator) {
                            top.linkTo(tvTitle.bottom, 1.dp)
                            centerHorizontallyTo(tvTitle)
                        }
                        .clip(RoundedCornerShape(1.dp))
                        .width(6.dp)
                        .height(2.dp)
                        .background(
                            KxColor.tvPrimary,
                            RoundedCornerShape(2.dp)
                        )
                )
            }
        }
    }
}

/**
 * Both starting indices are shown in one column with no-op callbacks, so the two selected states
 * can be compared.
 */
@Preview
@Composable
private fun PreviewPublishTabLayout() {
    val titles = Pair("发瞬间", "发动态")
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment =  Alignment.Start
    ) {
        PublishTabLayout(selectedIndex = 0, titles = titles) {}
        PublishTabLayout(selectedIndex = 1, titles = titles) {}
    }
}
