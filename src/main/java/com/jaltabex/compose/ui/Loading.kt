/*
 * Provides Compose building blocks that show a screen's load status: full-area placeholders for
 * loading, failure and empty results, and 50dp footer rows for appending more pages. Three
 * switchers pick among them: LoadDataContentLayout reads a LoadDataState from a MutableStateFlow,
 * while PagingRefreshContentLayout and PagingLoadMoreLayout read the refresh and append states of
 * a LazyPagingItems. Each switcher takes slot lambdas whose defaults are the placeholders defined
 * here. Retry taps end in the caller's onErrorRetry or in LazyPagingItems.retry(). The spinners
 * take a new rotation angle from an infinite transition on each frame.
 */
package com.jaltabex.compose.ui

import androidx.annotation.DrawableRes
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems

import com.jaltabex.compose.noRippleClickable
import com.jaltabex.compose.theme.KxColor
import com.jaltabex.lxy.uikit.R

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Centered empty-state placeholder with the icon above the text. The icon has a null content
 * description, so accessibility services skip it and read only the text.
 */
@Preview(showBackground = true, backgroundColor = 0xFFF2F5F9)
@Composable
fun DataLoadingEmptyView(
    modifier: Modifier = Modifier,
    text: String = "暂无内容",
    @DrawableRes iconRes: Int = R.drawable.ic_load_state_empty
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // The Column only wraps its content, and the Box centers that block within whatever bounds
        // the caller's modifier gives.
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            Image(painter = painterResource(id = iconRes), contentDescription = null)
            Spacer(modifier = Modifier.height(0.dp))
            Text(
                text = text, style = TextStyle(
                    color = KxColor.tvGrey,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(400),
                    textAlign = TextAlign.Center,
                    lineHeight = 22.sp,
                )
            )
        }
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFF2F5F9)
@Composable
fun DataLoadingErrorView(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int = R.drawable.ic_load_state_error,
    onRefresh: () -> Unit = {},
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // The click handler sits on the Column, not the Box. Only the icon-and-text block triggers
        // onRefresh, not the whole area passed in through modifier.
        Column(
            modifier = Modifier.noRippleClickable { onRefresh() },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(painter = painterResource(id = iconRes), contentDescription = null)
            Spacer(modifier = Modifier.height(0.dp))
            // The prompt is split into two Texts so the second half can be drawn in colorPrimary
            // while the first stays grey. Both halves share the Column's click handler.
            Row(verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start) {
                Text(
                    text = "加载失败，", style = TextStyle(
                        color = KxColor.tvGrey,
                        fontSize = 14.sp,
                        fontWeight = FontWeight(400),
                        textAlign = TextAlign.Center,
                        lineHeight = 22.sp,
                    )
                )
                Text(
                    text = "点击刷新", style = TextStyle(
                        color = KxColor.colorPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight(400),
                        textAlign = TextAlign.Center,
                        lineHeight = 22.sp,
                    )
                )
            }
        }
    }
}

/**
 * Full-area spinner. It draws a fixed drawable rotated by the animated angle, with no text.
 */
@Preview(showBackground = true, backgroundColor = 0xFFF2F5F9)
@Composable
fun DataLoadingLayout(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            // 无限循环的旋转角度
            val loadingTransition = rememberInfiniteTransition("")
            // Linear easing over 1000ms with Restart gives a steady 360 degrees per second, so the
            // angle is 90 at 250ms. The jump from 360 back to 0 cannot be seen because both are
            // the same orientation.
            val degrees by loadingTransition.animateFloat(
                initialValue = 0f,
                targetValue = 360f,
                animationSpec = infiniteRepeatable(
                    animation = tween(durationMillis = 1000, easing = LinearEasing),
                    repeatMode = RepeatMode.Restart
                ), label = ""
            )
            // rotate comes after size, so the 33dp image spins about its own center.
            Image(
                painter = painterResource(id = R.drawable.ic_progress),
                contentDescription = "loading",
                modifier = Modifier
                    .size(33.dp)
                    .rotate(degrees)
            )
        }
    }
}


/**
 * Shows exactly one slot for the current state. Each default slot fills the area with 200dp of
 * bottom padding, so its centered placeholder sits 100dp above the middle. In an 800dp-tall area,
 * for example, the center moves from 400dp down the area to 300dp. The default error slot forwards
 * taps to onErrorRetry.
 */
@Composable
fun LoadDataContentLayout(
    loadDataStates: MutableStateFlow<LoadDataState>,
    onErrorRetry: () -> Unit,
    loading: @Composable () -> Unit = {
        DataLoadingLayout(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = 200.dp)
        )
    },
    error: @Composable () -> Unit = {
        DataLoadingErrorView(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = 200.dp),
            onRefresh = { onErrorRetry() }
        )
    },
    empty: @Composable () -> Unit = {
        DataLoadingEmptyView(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = 200.dp)
        )
    },
    content: @Composable () -> Unit
) {
    // collectAsState starts from the flow's current value and recomposes on every new value. A
    // caller switches the screen just by assigning loadDataStates.value.
    when (loadDataStates.collectAsState().value) {
        LoadDataState.Loading -> loading()
        LoadDataState.Error -> error()
        LoadDataState.Empty -> empty()
        LoadDataState.Normal -> content()
    }
}


/**
 * Footer row shown when loading the next page fails. Unlike DataLoadingErrorView, the whole
 * full-width 50dp box is the click target.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun LoadMoreErrorView(onClick: () -> Unit = {}) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp).noRippleClickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Row(verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start) {
            Text(
                text = "加载失败，点击重试", style = TextStyle(
                    color = KxColor.tvGrey,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(400),
                    textAlign = TextAlign.Center,
                    lineHeight = 22.sp,
                )
            )
        }
    }
}

/**
 * Footer shown when there are no more pages. It is not clickable, and callers can replace the
 * default text.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun LoadMoreFinishView(text: String = "已经到底了") {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp),
        contentAlignment = Alignment.Center
    ) {
        Row(verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start) {
            Text(
                text = text, style = TextStyle(
                    color = KxColor.tvGrey,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(400),
                    textAlign = TextAlign.Center,
                    lineHeight = 22.sp,
                )
            )
        }
    }
}


/**
 * Footer shown while the next page loads: a small spinner followed by a fixed label, centered in a
 * 50dp full-width row.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun LoadMoreView() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp),
        contentAlignment = Alignment.Center
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            // 无限循环的旋转角度
            val rotation = rememberInfiniteTransition("")
            val degree by rotation.animateFloat(
                initialValue = 0f,
                targetValue = 360f,
                animationSpec = infiniteRepeatable(
                    animation = tween(durationMillis = 1000, easing = LinearEasing),
                    repeatMode = RepeatMode.Restart
                ), label = ""
            )

            // A fixed progress of 0.75 draws a three-quarter arc. Rotating it by degree sweeps the
            // gap around the circle, giving an indeterminate-looking 15dp spinner with round caps.
            CircularProgressIndicator(
                modifier = Modifier.size(15.dp)
                    .rotate(degree),
                progress = { 0.75f },
                color = Color.Gray,
                strokeWidth = 2.dp,
                strokeCap = StrokeCap.Round
            )
            // 5dp gap between the spinner and its label.
            Spacer(modifier = Modifier.width(5.dp))
            Text(
                text = "加载中...", style = TextStyle(
                    color = KxColor.tvGrey,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(400),
                    textAlign = TextAlign.Center,
                    lineHeight = 22.sp,
                )
            )
        }
    }
}


/**
 * Footer switcher for a paged list. When append is NotLoading and the end has not been reached,
 * nothing is emitted, so the footer takes no space between page loads. The default error slot
 * calls pagingItems.retry() to retry the failed load.
 */
@Composable
fun <T : Any> PagingLoadMoreLayout(
    pagingItems: LazyPagingItems<T>,
    loading: @Composable () -> Unit = {
        LoadMoreView()
    },
    error: @Composable () -> Unit = {
        LoadMoreErrorView(onClick = { pagingItems.retry() })
    },
    notLoading: @Composable () -> Unit = {
        LoadMoreFinishView()
    }
) {
    // Only the append (next page) state is read, so this footer ignores refresh. NotLoading shows
    // the finish view only once endOfPaginationReached is set.
    when (val append = pagingItems.loadState.append) {
        is LoadState.Loading -> loading()
        is LoadState.Error -> error()
        is LoadState.NotLoading -> if (append.endOfPaginationReached) notLoading()
        else -> {

        }
    }

}

/**
 * 分页加载不同状态的布局
 * 包含： error、loading、empty、content
 */
@Composable
fun <T : Any> PagingRefreshContentLayout(
    lazyPagingItems: LazyPagingItems<T>,
    loading: @Composable () -> Unit = {
        DataLoadingLayout(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = 200.dp)
        )
    },
    error: @Composable () -> Unit = {
        DataLoadingErrorView(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = 200.dp),
            onRefresh = { lazyPagingItems.retry() }
        )
    },

    empty: @Composable () -> Unit = {
        DataLoadingEmptyView(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = 200.dp)
        )
    },

    content: @Composable () -> Unit,
) {
    // The order of branches matters. Refresh Loading is checked first, so during any refresh the
    // loading slot replaces the content, even when items are already on screen. Error is checked
    // before the item count, so a failed first load shows the error view rather than the empty
    // view. Empty is reached only when refresh is neither Loading nor Error and itemCount is 0.
    // For example, NotLoading with 0 items shows empty, and NotLoading with 3 items shows content.
    // Append state is not read here.
    when {
        lazyPagingItems.loadState.refresh is LoadState.Loading -> {
            loading()
        }

        lazyPagingItems.loadState.refresh is LoadState.Error -> {
            error()
        }

        lazyPagingItems.itemCount == 0 -> {
            empty()
        }

        else -> {
            // content takes no parameters, so the caller's lambda reads lazyPagingItems from its
            // own scope.
            content()
        }
    }
}
