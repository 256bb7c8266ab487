/*
 * Compose pieces for picking a round avatar icon from a horizontal list, a gender toggle line and
 * a one-shot move animation. IconPicker can place a header beside IconRow, which is a LazyRow of
 * IconItem cells. The selected index lives in the caller's MutableIntState, which the list only
 * reads. A tap reports index and data through onSelected, and the caller decides whether to write
 * the new index. SwitchSexDesc likewise stores no toggle of its own and expects the caller to pass
 * the flipped value back. UiIconMoveAnimation slides its content from one rectangle's top-left to
 * another's, shrinking and fading it, and then removes it.
 */
package com.jaltabex.lxy.ai.workshop.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateIntOffsetAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.roundToIntRect
import androidx.compose.ui.unit.sp

import coil3.compose.rememberAsyncImagePainter

import com.jaltabex.compose.isInPreview
import com.jaltabex.compose.noRippleClickable
import com.jaltabex.compose.theme.KxColor
import com.jaltabex.compose.ui.emptyInteractionSource
import com.jaltabex.lxy.ai.R

import kotlinx.coroutines.delay

/**
 * Draws one circular 54dp icon. A tap calls onChange whether or not the item is checked, so
 * tapping the selected item reports it again. When checked, the 2dp border outside 2dp padding
 * makes the cell 58dp across instead of 54dp, so the row shifts slightly as the selection moves.
 */
@Composable
fun IconItem(item: IconItemData, checked: Boolean, onChange: () -> Unit) {
    val image =
        if (isInPreview()) {
            // In previews a local drawable resource is shown instead of loading item.iconUrl
            // through Coil.
            painterResource(R.drawable.img_ai_error_sample04)
        } else {
            rememberAsyncImagePainter(model = item.iconUrl)
        }
    Box(
        modifier = Modifier.noRippleClickable {
            onChange()
        },
        contentAlignment = Alignment.TopStart
    ) {
        val mod = if (checked) {
            Modifier
                .border(2.dp, KxColor.colorPrimary, CircleShape)
                .padding(2.dp)
                .size(54.dp)
                .clip(CircleShape)
        } else {
            Modifier
                .size(54.dp)
                .clip(CircleShape)
        }
        Image(
            painter = image,
            contentDescription = null,
            modifier = mod,
            contentScale = ContentScale.Crop
        )
        // The badge aligns to the bottom-end corner of the Box, which takes its size from the
        // icon, so the badge overlaps the ring.
        if (checked) {
            Image(
                modifier = Modifier.align(Alignment.BottomEnd),
                painter = painterResource(R.drawable.ic_xuanze_on),
                contentDescription = null
            )
        }
    }
}

/**
 * Shows an unchecked and a checked item stacked, with taps ignored.
 */
@Preview
@Composable
private fun PreviewIconItem() {
    Column() {
        IconItem(item = IconItemData(""), false) {

        }
        IconItem(item = IconItemData(""), true) {

        }
    }
}

/**
 * No item is checked when checkedIndex holds -1 or any other value that is not a valid index.
 * onScroll is called on every recomposition of the list Box, with the first visible item index
 * followed by that item's pixel scroll offset. It is only called in the header layout.
 */
@Composable
fun IconPicker(
    modifier: Modifier = Modifier,
    iconList: List<IconItemData>,
    checkedIndex: MutableIntState,
    withHeader: Boolean = true,
    header: @Composable () -> Unit = { MyText("头像") },
    onScroll: (offset: Int, firstVisibleItemScrollOffset: Int) -> Unit = { _, _ -> },
    onSelected: (index: Int, data: IconItemData) -> Unit
) {

    // The caller's modifier goes on the outer Row when a header is shown, and directly on the
    // LazyRow otherwise.
    val mod = Modifier then modifier

    if (withHeader) {
        Row(
            modifier = mod,
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            header()
            // The gap is skipped for an empty list, so the header has no trailing space.
            if (iconList.isNotEmpty()) Spacer(modifier = Modifier.width(12.dp))
            Box(contentAlignment = Alignment.TopStart) {
                val listState = rememberLazyListState()
                // derivedStateOf lets this scope recompose only when the index or offset value
                // actually changes.
                val firstVisibleItemIndex by remember { derivedStateOf { listState.firstVisibleItemIndex } }
                val firstVisibleItemScrollOffset by remember { derivedStateOf { listState.firstVisibleItemScrollOffset } }
                onScroll(firstVisibleItemIndex, firstVisibleItemScrollOffset)
                IconRow(
                    modifier = Modifier,
                    state = listState,
                    iconList = iconList,
                    checkedIndex = checkedIndex,
                    onSelected = onSelected
                )
                // While a drag or fling is running, an overlay covers the list's Box. The gradient
                // runs from opaque white through partly transparent white to white with zero
                // alpha, because the Int Color form is given no alpha byte.
                if (listState.isScrollInProgress) {
                    Box(
                        modifier = Modifier
                            .matchParentSize()
                            .width(54.dp)
                            .background(
                                Brush.horizontalGradient(
                                    listOf(Color.White, Color(0xb2FFFFFF), Color(0xffffff))
                                )
                            ))

                }
            }
        }
    } else {
        // Without a header, IconRow makes its own list state, so onScroll is never called and no
        // overlay is drawn.
        IconRow(
            modifier = mod,
            iconList = iconList,
            checkedIndex = checkedIndex,
            onSelected = onSelected
        )
    }
}

/**
 * Each item is checked when its index equals checkedIndex.intValue. The state is read inside the
 * item lambda, so a new index recomposes the item content.
 */
@Composable
private fun IconRow(
    modifier: Modifier,
    state: LazyListState = rememberLazyListState(),
    iconList: List<IconItemData>,
    checkedIndex: MutableIntState,
    onSelected: (index: Int, data: IconItemData) -> Unit
) {
    LazyRow(
        modifier = modifier,
        state = state,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        itemsIndexed(iconList) { index, data ->
            IconItem(item = data, checked = checkedIndex.intValue == index, onChange = {
                onSelected(index, data)
            })
        }
    }
}


@Preview
@Composable
private fun PreviewIconPicker() {
    val fakeUrl = "https://fuss10.elemecdn.com/e/5d/4a731a90594a4af544c0c25941171jpeg.jpeg"
    val iconList = listOf(
        IconItemData(fakeUrl),
        IconItemData(fakeUrl),
        IconItemData(fakeUrl),
        IconItemData(fakeUrl),
        IconItemData(fakeUrl),
    ).toMutableStateList()
    // Starting at -1 leaves nothing selected. The preview's onSelected ignores taps, so the
    // selection never changes.
    val checkedIndex = remember {
        mutableIntStateOf(-1)
    }
    IconPicker(iconList = iconList, checkedIndex = checkedIndex, withHeader = true) { _, _ -> }
}

@Preview
@Composable
fun SwitchSexDesc(
    modifier: Modifier = Modifier,
    isMale: Boolean = false,
    onChange: (isMale: Boolean) -> Unit = {},
) {
    // One State object is kept across recompositions and always holds the latest isMale. Both the
    // click lambda and SwitchWidget read it, so they never act on a stale value.
    val isMaleState = rememberUpdatedState(isMale)
    val desc = buildAnnotatedString {
        append("以")
        withStyle(SpanStyle(color = KxColor.tvBlue)) {
            // false picks the first label and true the second, and either is drawn in tvBlue.
            append(if (!isMaleState.value) "“女性”" else "“男性”")
        }
        append("性别生成结果图")
    }
    Row(
        modifier = modifier.wrapContentSize(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = desc,
            color = KxColor.tvGrey,
            fontSize = 12.sp,
            fontWeight = FontWeight(400),
            textAlign = TextAlign.Center,
            lineHeight = 24.sp
        )
        Spacer(modifier = Modifier.width(5.dp))
        // 切换按钮
        IconButton(
            onClick = {
                onChange(!isMaleState.value)
            }, modifier = Modifier.size(20.dp),
            interactionSource = emptyInteractionSource
        ) {
            // SwitchWidget receives the State object rather than a Boolean, so it reads the
            // current value itself.
            SwitchWidget(modifier = Modifier.size(20.dp), isChecked = isMaleState)
        }
    }
}

/**
 * Only each rectangle's top-left is used, rounded to whole pixels; for example (100.4, 300.6)
 * becomes (100, 301). The rectangles' sizes do not affect the motion. Positions are taken relative
 * to the top-left of the fill-size Box this draws into.
 */
@Composable
fun UiIconMoveAnimation(
    startPosition: Rect,
    endPosition: Rect,
    duration: Int = 1000,
    animateContent: @Composable (modifier: Modifier) -> Unit,
    onFinish: () -> Unit
) {
    val atStartState = remember { mutableStateOf(true) }
    val finished = remember { mutableStateOf(false) }
    // The null key makes the effect run once for each time this enters composition. The
    // animate*AsState values start at their first target. So the content sits unmoved at the start
    // for 200 ms before the targets switch to the end values.
    LaunchedEffect(null) {
        delay(200)
        atStartState.value = false
    }
    val currentPosition = if (atStartState.value) {
        startPosition.roundToIntRect()
    } else {
        endPosition.roundToIntRect()
    }
    // Only the offset animation's finishedListener ends the sequence. It first sets finished,
    // which removes the content, and then calls onFinish.
    val offsetDpState = animateIntOffsetAsState(
        targetValue = currentPosition.topLeft,
        animationSpec = tween(duration),
        label = "offset",
        finishedListener = {
            finished.value = true
            onFinish()
        })
    // Scale goes from 1 to 0.5 and alpha from 1 to 0.2 over the same duration as the offset, so
    // all three changes end together.
    val scaleState = animateFloatAsState(
        targetValue = if (atStartState.value) 1f else 0.5f,
        animationSpec = tween(duration), label = "scale"
    )
    val alphaState = animateFloatAsState(
        targetValue = if (atStartState.value) 1f else 0.2f,
        animationSpec = tween(duration), label = "alpha"
    )
    // Once finished is set, nothing is drawn, even though this composable may stay in the tree
    // until the caller removes it.
    if (!finished.value) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            animateContent(
                Modifier
                    .offset { offsetDpState.value }
                    .scale(scaleState.value)
                    .alpha(alphaState.value)
            )
        }
    }
}
