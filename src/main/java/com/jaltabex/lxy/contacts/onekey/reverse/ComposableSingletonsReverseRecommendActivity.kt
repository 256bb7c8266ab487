/*
 * Holds fixed composable lambdas for a recommendation screen: a centered title, an empty slot, a
 * disabled icon button, a grey skip label, a centered hint for a lazy list item, and a
 * fixed-height spacer for indexed list items. None of them reads state or captures values, and
 * each is stored once as a val in this object, so callers reuse the same lambda instance on every
 * recomposition. Text colors come from KxColor.
 */
package com.jaltabex.lxy.contacts.onekey.reverse

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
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

object `ComposableSingletons$ReverseRecommendActivityKt` {

    /**
     * The full-width Row with centered arrangement keeps the title in the middle of whatever width
     * the caller gives it; the weight of 500 sits between normal and bold.
     */
    internal val `lambda-1`: @Composable () -> Unit = {

        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
            Text(
                text = "好友推荐",
                color = KxColor.tvPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight(500),
                textAlign = TextAlign.Center,
                lineHeight = 28.sp,
            )
        }
    }

    /**
     * Renders nothing.
     */
    internal val `lambda-2`: @Composable () -> Unit = {

    }

    /**
     * The click handler is a no-op, the button is disabled and it has no content, so it only takes
     * up 54dp of width.
     */
    internal val `lambda-3`: @Composable () -> Unit = {

        IconButton(
            onClick = {  },
            enabled = false,
            modifier = Modifier.width(54.dp),
        ) {
        }
    }

    /**
     * Grey 14sp label with a 27sp line height and no click handling of its own.
     */
    internal val `lambda-4`: @Composable () -> Unit = {

        Text(
            text = "跳过",
            color = KxColor.tvGrey,
            fontSize = 14.sp,
            fontWeight = androidx.compose.ui.text.font.FontWeight.W400,
            textAlign = TextAlign.Center,
            lineHeight = 27.sp,
        )
    }

    /**
     * The LazyItemScope receiver lets this be passed directly as a lazy list item's content.
     */
    internal val `lambda-5`: @Composable LazyItemScope.() -> Unit = {

        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
            Text(
                text = "这些好友你可能认识，快向他们发出好友申请",
                color = KxColor.tvGrey,
                fontSize = 14.sp,
                fontWeight = androidx.compose.ui.text.font.FontWeight.W400,
                textAlign = TextAlign.Center,
                lineHeight = 24.sp,
            )
        }
    }

    /**
     * The Int index is ignored, so every index gets the same 90dp empty gap.
     */
    internal val `lambda-6`: @Composable LazyItemScope.(Int) -> Unit = { _ ->

        Spacer(
            modifier = Modifier
                .height(90.dp)
        )
    }
}
