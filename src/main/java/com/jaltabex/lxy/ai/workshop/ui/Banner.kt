/*
 * Renders image pagers and a shimmer effect. The banner is a looping pager that can advance
 * itself, with a bar indicator. The carousel is a finite pager of overlapping cards that scale,
 * fade and restack by scroll distance, and it vibrates when the page changes. Both pagers turn
 * pager page numbers into picture indices with floorMod. In previews they draw drawable resources;
 * otherwise AsyncImage loads each picture. The carousel effects come from lerpFloat, which turns
 * the distance from calculateCurrentOffsetForPage into a value, and the shimmer modifiers sweep an
 * animated gradient over a composable.
 */
package com.jaltabex.lxy.ai.workshop.ui

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import androidx.compose.ui.zIndex
import coil3.compose.AsyncImage
import com.jaltabex.compose.isInPreview
import com.jaltabex.compose.theme.KxColor
import com.jaltabex.lxy.ai.R
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.channels.ticker
import kotlin.math.absoluteValue

/**
 * 图片BANNER控件
 *
 * @param modifier 空间
 * @param pictures 图片列表
 */
@Composable
fun PictureBanner(
    modifier: Modifier = Modifier,
    pictures: List<PictureBannerData>,
    state: PagerState = rememberPagerState { Int.MAX_VALUE },
    showIndicator: Boolean = true,
    alignment: Alignment = Alignment.BottomStart,
    autoScroll: Boolean = false
) {
    // Keyed on pictures and autoScroll, so changing either cancels the running loop and starts a
    // new one. When autoScroll is false the effect ends at once and nothing advances the pager.
    LaunchedEffect(pictures, autoScroll) {
        if (autoScroll.not()) {
            return@LaunchedEffect
        }
        // The ticker emits every 2500 ms and each tick animates one page forward over 1000 ms,
        // leaving about 1.5 s of rest between slides.
        ticker(2500).consumeEach {
            // A user drag takes over scrolling and cancels the running animation with an
            // exception. Catching it here keeps the ticker loop alive, so the next tick resumes
            // advancing.
            runCatching {
                state.animateScrollToPage(
                    state.currentPage + 1,
                    pageOffsetFraction = 0f,
                    animationSpec = tween(1000)
                )
            }.onFailure { it.printStackTrace() }
        }
    }
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Page numbers come from the state, which by default has Int.MAX_VALUE pages, so swiping
        // forward keeps cycling through the pictures.
        HorizontalPager(
            state = state,
            modifier = Modifier.matchParentSize()
        ) { page ->
            if (pictures.isEmpty()) {
                // This early return keeps floorMod below from dividing by zero when there are no
                // pictures.
                return@HorizontalPager
            }
            // Wraps any page number onto a picture index, e.g. page 12 with 5 pictures shows index
            // 2. floorMod also keeps negative inputs within 0 until size.
            val realPage = Math.floorMod(page, pictures.size)
            // In previews the picture must be an Int drawable id, because the cast throws for any
            // other type. At runtime AsyncImage takes whatever model Coil can load, with a light
            // background behind it while loading.
            if (isInPreview()) {
                val picture = pictures[realPage].picture
                Image(
                    painter = painterResource(picture as Int),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.Crop
                )
            } else
                AsyncImage(
                    model = pictures[realPage].picture,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(color = KxColor.bgFFF5F7FB),
                    contentScale = ContentScale.Crop
                )
        }

        if (showIndicator) {
            Row(
                modifier = Modifier
                    .align(alignment)
                    .padding(20.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With no pictures, repeat runs zero times, so the floorMod inside is never
                // evaluated with a zero divisor.
                repeat(pictures.size) { index ->
                    Box(
                        modifier = run {
                            // The active dot uses the same wrap as the pager content, so page 12
                            // with 5 pictures highlights dot 2.
                            if (Math.floorMod(
                                    state.currentPage,
                                    pictures.size
                                ) == index
                            )
                                // The active dot is a 10 by 4 dp white pill inset by 1 dp. The
                                // others are 4 dp translucent rounded squares.
                                Modifier
                                    .padding(1.dp)
                                    .width(10.dp)
                                    .height(4.dp)
                                    .background(
                                        color = Color.White,
                                        shape = RoundedCornerShape(2.dp)
                                    )
                            else
                                Modifier
                                    .size(4.dp)
                                    .background(
                                        color = KxColor.bg66FFFFFF,
                                        shape = RoundedCornerShape(2.dp)
                                    )
                        }
                    )
                    // A 4 dp gap follows every dot, including the last, so the row ends with
                    // trailing space.
                    Spacer(Modifier.size(4.dp))
                }
            }
        }
    }
}

/**
 * 图片轮播控件
 */
@Composable
fun PictureCarrousel(
    modifier: Modifier = Modifier,
    pictures: List<PictureBannerData>,
    state: PagerState = rememberPagerState(
        pageCount = { pictures.size },
        initialPage = if (isInPreview()) pictures.size / 2 else 0
    ),
    onPageClick: (Int) -> Unit
) {
    // Holds the last page already reported, starting at 0, so feedback fires only when the page
    // actually differs.
    var currentPage by remember {
        mutableIntStateOf(0)
    }
    val haptic = LocalHapticFeedback.current
    // snapshotFlow emits the current page first and then each change. If the pager starts away
    // from page 0, as the default state does in previews at pictures.size / 2, the first emission
    // already triggers one vibration.
    LaunchedEffect(state) {
        snapshotFlow { state.currentPage }.collect { page ->
            if (currentPage != page) {
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                currentPage = page
            }
        }
    }
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Pages fill the width left inside 46 dp side padding, and the -80 dp spacing makes each
        // neighbour overlap the centred page by 80 dp, so its edge peeks out on either side.
        HorizontalPager(
            state = state,
            modifier = Modifier.matchParentSize(),
            contentPadding = PaddingValues(horizontal = 46.dp, vertical = 20.dp),
            pageSize = PageSize.Fill,
            pageSpacing = (-80).dp,
            flingBehavior = PagerDefaults.flingBehavior(state = state)
        ) { page ->
            val realPage = Math.floorMod(page, pictures.size)
            // Scale runs from 0.85 to 1, and alpha and zIndex from 0.5 to 1, by the page's
            // distance from the scroll position. The centred page is therefore largest, opaque and
            // drawn above its neighbours.
            Box(
                modifier = Modifier
                    .fillMaxWidth(0.95f)
                    .fillMaxHeight()
                    .graphicsLayer {
                        // We animate the scaleX + scaleY, between 85% and 100%
                        lerpFloat(pictures.size, state, realPage, lerpStart = 0.85f).apply {
                            // One value drives both axes, so the card keeps its aspect ratio while
                            // shrinking.
                            scaleX = this
                            scaleY = this
                        }
                        // With lerpStart 0.5, a page one or more pages away draws at half opacity.
                        alpha = lerpFloat(pictures.size, state, realPage, lerpStart = 0.50f)
                    }
                    .shadow(
                        elevation = 5.dp,
                        shape = RoundedCornerShape(15.dp)
                    )
                    .zIndex(lerpFloat(pictures.size, state, realPage, lerpStart = 0.5f))
            ) {
                // Previews always show the same bundled drawable and ignore pictures. Outside
                // previews each page loads its own picture. Both report the wrapped index to
                // onPageClick.
                if (isInPreview()) {
                    Image(
                        painter = painterResource(R.drawable.img_ai_error_sample04),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .shadow(
                                elevation = 5.dp,
                                shape = RoundedCornerShape(15.dp)
                            )
                            .clickable { onPageClick(realPage) },
                        contentScale = ContentScale.FillWidth
                    )
                } else
                    AsyncImage(
                        model = pictures[realPage].picture,
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(color = KxColor.bgFFF5F7FB)
                            .shadow(
                                elevation = 5.dp,
                                shape = RoundedCornerShape(15.dp),
                                ambientColor = Color(0xFFADC2D6),
                                spotColor = Color(0xFFADC2D6)
                            )
                            .clickable { onPageClick(realPage) },
                        contentScale = ContentScale.FillWidth
                    )
            }
        }
        // The dots are 5 dp circles, each followed by a 5 dp gap. The dot at the wrapped current
        // page takes the primary colour and the rest are light gray.
        Row(
            modifier = Modifier
                .height(5.dp)
                .align(Alignment.BottomCenter),
            verticalAlignment = Alignment.Top
        ) {
            // For an empty list, repeat runs zero times and the floorMod by size is skipped.
            repeat(pictures.size) { index ->
                val isSelected = Math.floorMod(
                    state.currentPage,
                    pictures.size
                ) == index
                Box(
                    modifier = Modifier
                        .size(5.dp)
                        .background(
                            color = if (isSelected) KxColor.tvPrimary else KxColor.bgE3E3E3,
                            shape = CircleShape
                        )
                )
                Spacer(Modifier.size(5.dp))
            }
        }
    }
}

/**
 * Shows the sample drawable alone in a 200 dp box, to check FillWidth scaling with top alignment.
 */
@Preview
@Composable
private fun PreviewImageTest() {
    Image(
        painter = painterResource(R.drawable.img_ai_error_sample04),
        contentDescription = null,
        modifier = Modifier
            .size(200.dp),
        alignment = Alignment.TopCenter,
        contentScale = ContentScale.FillWidth
    )
}

/**
 * Seven copies of one drawable, with the indicator on and auto-scroll off. The Int resource ids
 * satisfy the preview cast in PictureBanner.
 */
@Preview
@Composable
private fun PreviewPictureBanner() {
    PictureBanner(
        modifier = Modifier
            .height(500.dp)
            .fillMaxWidth(),
        pictures = listOf(
            PictureBannerData(R.drawable.img_ai_error_sample04),
            PictureBannerData(R.drawable.img_ai_error_sample04),
            PictureBannerData(R.drawable.img_ai_error_sample04),
            PictureBannerData(R.drawable.img_ai_error_sample04),
            PictureBannerData(R.drawable.img_ai_error_sample04),
            PictureBannerData(R.drawable.img_ai_error_sample04),
            PictureBannerData(R.drawable.img_ai_error_sample04)
        ),
        showIndicator = true,
        autoScroll = false
    )
}

/**
 * Uses the default state, so in preview the carousel starts at page 7 / 2 = 3, with neighbours
 * visible on both sides.
 */
@Preview
@Composable
private fun PreviewPictureCarrousel() {
    val pictures = listOf(
        PictureBannerData(R.drawable.img_ai_error_sample04),
        PictureBannerData(R.drawable.img_ai_error_sample04),
        PictureBannerData(R.drawable.img_ai_error_sample04),
        PictureBannerData(R.drawable.img_ai_error_sample04),
        PictureBannerData(R.drawable.img_ai_error_sample04),
        PictureBannerData(R.drawable.img_ai_error_sample04),
        PictureBannerData(R.drawable.img_ai_error_sample04)
    )
    PictureCarrousel(
        modifier = Modifier
            .height(400.dp)
            .fillMaxWidth(),
        pictures = pictures,
        onPageClick = { },
    )
}

/**
 * Calculate the offset for the given [page] from the current scroll position. This is useful
 * when using the scroll position to apply effects or animations.
 *
 * The returned offset can be positive or negative, depending on whether which direction the
 * [page] is offset from the current scroll position. A return value of 0f means the page is
 * currently centered. -1f means that the page is offset to the left by 100% of the page width.
 * 1f means that the page is offset to the right by 100% of the page width. 0.5f means the this
 * page is offset to the right, and halfway into the next page.
 */
private fun calculateCurrentOffsetForPage(realCount: Int, state: PagerState, page: Int): Float {
    // Worked example: currentPage 2 with a fraction of 0.3 gives 0.3 for page 2 and -0.7 for page
    // 3. currentPage is wrapped by realCount before subtracting, so page is expected to be a
    // wrapped index.
    return (Math.floorMod(state.currentPage, realCount) - page) + state.currentPageOffsetFraction
}

/**
 * Utility function which linearly interpolates between [lerpStart] to [lerpEnd] using the absolute
 * offset for the given [page]. This is useful when calculating values for scroll effects or
 * animations.
 */
private fun lerpFloat(
    realCount: Int,
    pagerState: PagerState,
    page: Int,
    lerpStart: Float,
    lerpEnd: Float = 1f,
): Float {
    // Continuing the example with lerpStart 0.85: page 2 has distance 0.3, weight 0.7 and scale
    // 0.955, and page 3 has weight 0.3 and scale 0.895. Any page a full page or more away clamps
    // to weight 0 and gets lerpStart.
    return lerp(
        lerpStart,
        lerpEnd,
        1f - calculateCurrentOffsetForPage(realCount, pagerState, page)
            .absoluteValue
            .coerceIn(0f, 1f)
    )
}

/**
 * Draws the content first, then a rect over the whole area in opaque colours, so the gradient
 * hides the content beneath it.
 */
fun Modifier.drawShimmer(
    progress: Float
): Modifier = this then Modifier.drawWithContent {
    val size = size
    val width = size.width
    val height = size.height
    // progress is a multiple of the width. The gradient runs diagonally from (xShimmer, 0) to
    // (xShimmer + width, height) with white in the middle. At progress 0 the white band crosses
    // the centre. At -1 or below, or 1 or above, the box lies wholly outside the gradient and the
    // default clamp fills it with light gray.
    val xShimmer = width * progress
    drawContent()
    drawRect(
        brush = Brush.linearGradient(
            colors = listOf(
                Color.LightGray,
                Color.LightGray,
                Color.White,
                Color.LightGray,
                Color.LightGray,
            ),
            start = Offset(xShimmer, 0f),
            end = Offset(xShimmer + width, height),
        ),
    )
}

/**
 * composed gives each use its own remembered infinite transition. progress goes from -2 to 2 over
 * durationMillis and then restarts. The band shows only while progress is between about -1 and 1,
 * so roughly half of each cycle is a plain gray fill.
 */
fun Modifier.shimmer(durationMillis: Int = 2500): Modifier = composed {
    val progress by rememberInfiniteTransition(label = "shimmer").animateFloat(
        initialValue = -2f,
        targetValue = 2f,
        animationSpec = infiniteRepeatable(tween(durationMillis)),
        label = "shimmer",
    )
    drawShimmer(progress)
}
