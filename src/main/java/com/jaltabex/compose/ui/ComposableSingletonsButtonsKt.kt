/*
 * Stores button content slots as composable lambdas. The filled ones each draw the same VIP tag
 * image with no content description, and the others emit no UI. Each value is a val on an object,
 * so every access returns the same lambda instance, created once.
 */
package com.jaltabex.compose.ui

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.jaltabex.lxy.uikit.R

//按钮
object ComposableSingletonsButtonsKt {

    /**
     * An empty slot: invoking it adds nothing to the composition.
     */
    internal val lambda_1: @Composable () -> Unit = {
    }
    internal val lambda_2: @Composable () -> Unit = {
    }

    /**
     * With no modifier, Image takes the painter's intrinsic size unless the caller's layout
     * constrains it.
     */
    internal val lambda_3: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.icon_tag_vip),
            contentDescription = null
        )
    }
    internal val lambda_4: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.icon_tag_vip),
            contentDescription = null
        )
    }
    internal val lambda_5: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.icon_tag_vip),
            contentDescription = null
        )
    }
    internal val lambda_6: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.icon_tag_vip),
            contentDescription = null
        )
    }
    internal val lambda_7: @Composable () -> Unit = {
    }
    internal val lambda_8: @Composable () -> Unit = {
    }
    internal val lambda_9: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.icon_tag_vip),
            contentDescription = null
        )
    }
    internal val lambda_10: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.icon_tag_vip),
            contentDescription = null
        )
    }
}
