/*
 * Holds two fixed composable lambdas used as AnimatedVisibility content: a 70dp gold gift image
 * and a centred bold blue promotional line. Because they are vals of an object, each lambda is
 * created once and the same instance is reused on every composition.
 */
package com.jaltabex.lxy.ai.guard

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jaltabex.lxy.ai.R

object ComposableSingletonsUIKt {

    /**
     * contentDescription is null, so accessibility services treat the image as decorative.
     */
    internal val iconLambda: @Composable (AnimatedVisibilityScope.() -> Unit) = {
        Image(
            modifier = Modifier.size(70.dp),
            painter = painterResource(R.drawable.img_gift_gold_icon),
            contentDescription = null
        )
    }

    /**
     * FontWeight(700) is the same weight as FontWeight.Bold; the text is hardcoded here rather
     * than read from string resources.
     */
    internal val textLambda: @Composable (AnimatedVisibilityScope.() -> Unit) = {
        Text(
            text = "开通星光守护，加速上榜",
            color = Color(0xFF679DEF),
            fontSize = 13.sp,
            fontWeight = FontWeight(700),
            textAlign = TextAlign.Center,
            lineHeight = 20.sp
        )
    }

}
