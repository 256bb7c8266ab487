/*
 * Builds Compose pieces for one screen: a swappable gradient backdrop, a header that shows a count
 * and a progress bar, a tab bar with a sliding highlight, a pager, and an empty-state view.
 * IntimateHeaderData's isIntimateHeader flag picks the pink or the blue accents and decides
 * whether the title carries a level. IntimateTabLayout keeps no selection of its own. The caller
 * passes selectedIndex and gets clicks back through onTabSelected, so keeping it in step with
 * IntimateViewPager's PagerState is up to the caller. All three gradient images share one cropped
 * 310 dp size, so swapping them keeps the same footprint.
 */
package com.jaltabex.lxy.ai.virtual

import androidx.annotation.DrawableRes
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.animateIntOffsetAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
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
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jaltabex.compose.noRippleClickable
import com.jaltabex.compose.theme.KxColor
import com.jaltabex.lxy.ai.R
import kotlin.collections.getOrNull

/**
 * Shared tab-bar styling: full width, 42 dp tall, and inset 30 dp on each side. Padding comes
 * before clip and background, so the rounded, partly transparent white fill covers only the inset
 * area.
 */
val defaultTabLayoutModifier =
    Modifier.fillMaxWidth()
        .height(42.dp)
        .padding(horizontal = 30.dp)
        .clip(RoundedCornerShape(12.dp))
        .background(Color(0x66FFFFFF))

@Preview
@Composable
internal fun PinkGradientBox() {
    // Crop fills the full width and the fixed 310 dp height, cutting off any overflow instead of
    // shrinking the picture to fit.
    Image(
        painterResource(R.drawable.img_pink_box_bg),
        "",
        modifier = Modifier
            .fillMaxWidth()
            .height(310.dp),
        contentScale = ContentScale.Crop
    )
}

@Preview
@Composable
internal fun BlueGradientBox() {
    Image(
        painterResource(R.drawable.img_blue_box_bg),
        "",
        modifier = Modifier
            .fillMaxWidth()
            .height(310.dp),
        contentScale = ContentScale.Crop
    )
}

@Preview
@Composable
internal fun Blue2GradientBox() {
    Image(
        painterResource(R.drawable.img_blue_box_bg_2),
        "",
        modifier = Modifier
            .fillMaxWidth()
            .height(310.dp),
        contentScale = ContentScale.Crop
    )
}

@Composable
fun IntimateGradientBox(index: Int = 0) {
    // The default 0 shows blue and 1 shows pink. Any other value falls back to the second blue
    // image. Each switch crossfades over 1000 ms.
    Crossfade(targetState = index, animationSpec = tween(1000), label = "change gradient background") {
        when (it) {
            0 -> BlueGradientBox()
            1 -> PinkGradientBox()
            else -> Blue2GradientBox()
        }
    }
}

/**
 * Stacks both header styles. The first call passes false as its last argument; the second leaves
 * that argument to its default.
 */
@Preview
@Composable
private fun PreviewHeaderRegion() {
    Column(
        modifier = Modifier.background(Color.White),
        Arrangement.Top,
        Alignment.Start
    ) {
        IntimateHeaderRegion(
            IntimateHeaderData(
                "赠予你的纪念物:",
                "通过聊天来探索更多纪念物",
                0.2f,
                0,
                3,
                20,
                R.drawable.img_memorial,
                false
            )
        )
        IntimateHeaderRegion(
            IntimateHeaderData(
                "亲密度:",
                "互动、聊天都能提升亲密度",
                0.2f,
                0,
                235,
                2000,
                R.drawable.img_heart_love
            )
        )
    }
}

@Composable
fun IntimateHeaderRegion(data: IntimateHeaderData?) {
    // A null data draws nothing and takes no space.
    if (data != null) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // With the flag set, the level is appended to the title. For example, title "A:"
                // with level 3 reads "A: Lv.3".
                Text(
                    text = if (data.isIntimateHeader) data.title + " Lv." + data.level else data.title,
                    color = KxColor.tvPrimary,
                    fontSize = 18.sp,
                    lineHeight = 25.sp,
                    fontWeight = FontWeight(500)
                )
                Text(
                    text = data.desc,
                    color = KxColor.tvGrey,
                    fontSize = 12.sp,
                    lineHeight = 17.sp,
                    fontWeight = FontWeight(400),
                )

                Spacer(Modifier.height(8.dp))

                // Only the gained count and its slash take the accent colour, pink with the flag
                // and blue without; the total keeps the Text's grey. For example, gainedNum 235
                // and totalNum 2000 give a coloured "235/" followed by a grey "2000".
                val annotateText = buildAnnotatedString {
                    if (data.isIntimateHeader) {
                        withStyle(style = SpanStyle(color = Color(0xFFFF65C2))) {
                            append("${data.gainedNum}/")
                        }
                    } else {
                        withStyle(style = SpanStyle(color = Color(0xFF1F83DB))) {
                            append("${data.gainedNum}/")
                        }
                    }
                    append("${data.totalNum}")
                }

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The weighted spacer takes all free width, pushing the count to the right
                    // edge above the bar.
                    Spacer(modifier = Modifier.weight(1f))
                    Text(
                        text = annotateText,
                        color = KxColor.tvGrey,
                        fontSize = 12.sp,
                        fontWeight = FontWeight(400)
                    )
                }
                // The fill comes straight from data.progress and is not computed from gainedNum
                // and totalNum, so the caller must keep the two consistent. The preview, for
                // instance, pairs 0.2f with 235/2000. A gapSize below zero leaves no gap between
                // the filled and unfilled parts, and the empty drawStopIndicator draws no end
                // marker.
                LinearProgressIndicator(
                    progress = { data.progress },
                    modifier = Modifier
                        .height(6.dp)
                        .fillMaxWidth(),
                    color = if (data.isIntimateHeader) Color(0xFFFF78C9) else Color(0xFF63B6FF),
                    trackColor = if (data.isIntimateHeader) Color(0x7FEAE3E7) else Color(0x7FDBE3EB),
                    strokeCap = StrokeCap.Round,
                    gapSize = (-10).dp,
                    drawStopIndicator = {

                    }
                )
            }
            Spacer(modifier = Modifier.width(20.dp))
            // The icon is a fixed 110 dp. Together with the 20 dp spacer it is subtracted first,
            // and the weighted text column gets the rest of the row.
            Image(
                painter = painterResource(data.iconRes),
                contentDescription = "",
                modifier = Modifier.size(110.dp)
            )
        }
    }
}

/**
 * Selection only changes the label's colour and weight. The white highlight behind it is drawn by
 * IntimateTabLayout.
 */
@Composable
private fun IntimateTab(modifier: Modifier = Modifier, label: String, selected: Boolean = false) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        Text(
            modifier = Modifier,
            text = label,
            color = if (selected) KxColor.tvPrimary else KxColor.tvGrey,
            fontSize = 16.sp,
            fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal
        )
    }
}

/**
 * No selectedIndex is passed, so the first tab stays highlighted. The default onTabSelected does
 * nothing, so clicks never move it.
 */
@Preview
@Composable
private fun PreviewIntimateTabLayout() {
    Box(modifier = Modifier
        .fillMaxWidth()
        .height(200.dp), contentAlignment = Alignment.Center) {
        IntimateTabLayout(
            modifier = defaultTabLayoutModifier,
            tabs = listOf("纪念物", "亲密度", "相册")
        )
    }
}

/**
 * Lays a highlight box under a row of equal-width labels inside one Box. Every tab reports its
 * measured size into shared state, and the highlight is sized from that and slid to selectedIndex
 * times the tab width.
 */
@Composable
fun IntimateTabLayout(
    modifier: Modifier = Modifier,
    tabs: List<String>,
    selectedIndex: Int = 0,
    onTabSelected: (Int) -> Unit = {}
) {
    Box(modifier = modifier.padding(horizontal = 6.dp), contentAlignment = Alignment.TopStart) {
        // The last measured tab size, in pixels. All tabs have equal weight, so each reports the
        // same size and the last write wins. Both values are 0 until the first measure, so the
        // highlight starts with no size.
        var tabWidth by remember { mutableIntStateOf(0) }
        var tabHeight by remember { mutableIntStateOf(0) }
        // For example, a tab width of 300 px at index 2 gives x = 600. An index outside
        // tabs.indices, including any index when tabs is empty, parks the highlight at the first
        // slot while no label is styled as selected.
        val offset = if (selectedIndex in tabs.indices) {
            IntOffset(tabWidth * selectedIndex, 0)
        } else IntOffset.Zero

        // The highlight slides to each new target with the default animation spec. This covers
        // both index changes and width changes, such as a resize.
        val animatedTabOffset by animateIntOffsetAsState(
            targetValue = offset,
            label = "offset"
        )

        // Sliding white highlight behind the selected tab
        Box(
            modifier = Modifier
                .offset { animatedTabOffset }
                .size(with(LocalDensity.current) { tabWidth.toDp() },
                    with(LocalDensity.current) {
                        // The highlight converts the pixel size to dp with the current density.
                        // Vertical padding of 6 dp insets it inside the tab height, and
                        // CenterStart alignment makes the x offset count from the left edge the
                        // tabs start at.
                        tabHeight.toDp()
                    })
                .padding(vertical = 6.dp)
                .clip(RoundedCornerShape(9.dp))
                .align(Alignment.CenterStart)
                .background(Color.White)
        )
        // Declared after the highlight, so the labels draw on top of it. matchParentSize sizes the
        // Row to the Box without letting the Row change the Box's size.
        Row(
            modifier = Modifier.matchParentSize(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Equal weights give each tab the row width divided by the tab count. onSizeChanged
            // feeds that width back into the offset calculation. A click reports the tab's index
            // and nothing else.
            tabs.forEachIndexed { index, item ->
                IntimateTab(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .clip(RoundedCornerShape(9.dp))
                        .onSizeChanged { size ->
                            tabWidth = size.width
                            tabHeight = size.height
                        }
                        .noRippleClickable { onTabSelected(index) },
                    label = item,
                    selected = selectedIndex == index
                )
            }
        }
    }
}

/**
 * The page count comes from pagerState, not from pages. A page index with no matching entry in
 * pages renders blank through getOrNull instead of throwing.
 */
@Composable
fun IntimateViewPager(
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    pages: List<@Composable () -> Unit>,
) {
    HorizontalPager(
        state = pagerState,
        modifier = Modifier
            .then(modifier)
    ) { page ->
        pages.getOrNull(page)?.invoke()
    }
}

/**
 * Fills its parent and centres the icon above the text. The default icon comes from the uikit
 * module's resources.
 */
@Composable
fun EmptyContent(
    @DrawableRes iconRes: Int = com.jaltabex.lxy.uikit.R.drawable.ic_load_state_empty,
    text: String = "暂无数据",
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(painterResource(iconRes), "")
        Text(
            text = text,
            color = KxColor.tvGrey
        )
    }
}
