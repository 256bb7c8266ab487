/*
 * Wraps Material 3 TopAppBar in two preset bars whose title slot holds a full-width Row with
 * centered horizontal arrangement, so the title sits in the middle of that slot rather than at its
 * start. KxTopAppBar shows a text title with an optional back button and an optional more button.
 * KxTopCenterAppBar takes any title content and action slot, and always shows a back button. Click
 * callbacks go straight to IconButton, and neither function holds state.
 */
package com.jaltabex.compose.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import com.jaltabex.compose.theme.KxColor
import com.jaltabex.lxy.uikit.R

/**
 * With no arguments, the preview renders a white bar that shows the default title and both icons,
 * tinted with KxColor.tvPrimary.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
@Preview
fun KxTopAppBar(
    modifier: Modifier = Modifier,
    title: String = "AI写真",
    showMore: Boolean = true,
    showBack: Boolean = true,
    backIcon:@Composable () -> Unit = { Icon(painter = painterResource(id = R.drawable.icon_new_back), contentDescription = null, tint = KxColor.tvPrimary) },
    moreIcon:@Composable () -> Unit = { Icon(painter = painterResource(id = R.drawable.icon_top_more), contentDescription = null, tint = KxColor.tvPrimary) },
    colors: TopAppBarColors = TopAppBarDefaults.topAppBarColors().copy(containerColor = Color.White),
    onBackClick:()->Unit = {},
    onMenuClick: ()->Unit = {}
) {
    TopAppBar(
        title = {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = title,
                    color = KxColor.tvPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight(500),
                    textAlign = TextAlign.Center,
                    lineHeight = 27.sp,
                )
            }
        },
        modifier = modifier,
        navigationIcon = {
            if(showBack) {
                IconButton(onClick = onBackClick, interactionSource = emptyInteractionSource) {
                    backIcon()
                }
            }
        },
        actions = {
            IconButton(onClick = onMenuClick, enabled = showMore, interactionSource = emptyInteractionSource) {
                if (showMore) {
                    moreIcon()
                }
            }
        },
        colors = colors
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
@Preview
fun KxTopCenterAppBar(
    modifier: Modifier = Modifier,
    content:@Composable () -> Unit = { Text(text = "标题") },
    onBackClick: () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = { IconButton(onClick = {}, enabled = true, interactionSource = emptyInteractionSource) {} } ,
    containerColor: Color = Color.Transparent,
    backBtnColor: Color = Color.White
) {
    // The container color defaults to transparent, and the back icon is tinted with backBtnColor
    // rather than KxColor.
    TopAppBar(
        title = {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
                content()
            }
        },
        modifier = modifier,
        navigationIcon = {
            IconButton(onClick = onBackClick, interactionSource = emptyInteractionSource) {
                Icon(painter = painterResource(id = R.drawable.icon_new_back), contentDescription = null, tint = backBtnColor)
            }
        },
        actions = actions,
        colors = TopAppBarDefaults.topAppBarColors().copy(containerColor = containerColor)
    )
}
