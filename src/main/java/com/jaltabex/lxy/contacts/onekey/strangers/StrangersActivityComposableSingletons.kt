/*
 * Provides ready-made composable lambdas for the strangers screen: its full-size root, a centered
 * text header, an inert fixed-width icon button and a fixed-size spacer for grid cells. Each
 * lambda is a val on an object, so it is built once and every caller reuses the same instance.
 * None holds state, so they may be invoked in any order inside a composition.
 */
package com.jaltabex.lxy.contacts.onekey.strangers

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jaltabex.compose.theme.KxColor

object StrangersActivityComposableSingletons {
    val lambda1: @Composable () -> Unit = {
        StrangersScreen(modifier = Modifier.fillMaxSize())
    }

    /**
     * A centered 18sp medium-weight title sits above a 12sp grey subtitle. Line height equals font
     * size, so neither line adds extra leading.
     */
    val lambda2: @Composable () -> Unit = {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                textAlign = TextAlign.Center,
                color = KxColor.tvPrimary,
                text = "推荐关注",
                fontWeight = FontWeight(500),
                fontSize = 18.sp,
                lineHeight = 18.sp,
            )
            Text(
                text = "添加好友，认识喜欢的人",
                textAlign = TextAlign.Center,
                color = KxColor.tvGrey,
                fontWeight = FontWeight(400),
                fontSize = 12.sp,
                lineHeight = 12.sp,
            )
        }
    }

    val lambda3: @Composable () -> Unit = {

    }

    /**
     * The button is disabled and its click does nothing, so it only takes up 54dp of width and
     * shows the empty lambda3 as its content.
     */
    val lambda4: @Composable () -> Unit = {
        IconButton(
            modifier = Modifier.width(54.dp),
            enabled = false,
            onClick = {},
            content = lambda3
        )
    }
    /**
     * Does not read the item index and fills each grid cell with a 128dp square gap.
     */
    val lambda5: @Composable LazyGridItemScope.(Int) -> Unit = {
        Spacer(modifier = Modifier.size(128.dp))
    }
}
