/*
 * Plays a one-time staged entrance for a promotional overlay and lays out its pieces. A single
 * float timeline runs from 0 to 1040 once, and each frame turns value thresholds into eight
 * boolean states. Each state gates one or more pieces, and each piece has its own enter
 * transition. The pieces are placed in a ConstraintLayout: posters in the vertical middle, the
 * title above them, a card below them with a panel on it, and a header straddling the panel's top
 * edge. The image URLs and the two click callbacks are passed unchanged to the content builders.
 */
package com.jaltabex.lxy.ai.workshop.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.scaleIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import coil3.compose.rememberAsyncImagePainter
import coil3.gif.repeatCount
import coil3.request.ImageRequest
import com.jaltabex.lxy.ai.R

@Composable
@Preview
fun AiPush_Screen(
    leftUrl: String = "",
    rightUrl: String = "",
    headUrl: String = "",
    closeClick: () -> Unit = {},
    routeClick: () -> Unit = {},
) {
    // slideInVertically takes offsets in pixels, so the dp offsets below are converted through
    // this density.
    val density = LocalDensity.current
    // Every flag starts false, so nothing is shown until the timeline passes that flag's
    // threshold. remember keeps each flag's value across recompositions.
    var titleVisibility = remember { mutableStateOf(false) }
    var closeVisibility = remember { mutableStateOf(false) }
    var leftPostVisibility = remember { mutableStateOf(false) }
    var rightPostVisibility = remember { mutableStateOf(false) }
    var bgVisibility = remember { mutableStateOf(false) }
    var checkBtnVisibility = remember { mutableStateOf(false) }
    var headerVisibility = remember { mutableStateOf(false) }
    var arrowVisibility = remember { mutableStateOf(false) }
    // LaunchedEffect(Unit) starts the timeline once, when the screen enters composition. tween's
    // default easing is FastOutSlowIn, so the value does not equal elapsed milliseconds. Early
    // thresholds such as 230 are reached well before 230 ms have passed.
    LaunchedEffect(Unit) {
        animate(
            initialValue = 0f,
            targetValue = 1040f,
            animationSpec = tween(
                durationMillis = 1040,
            )
        ) { value, velocity ->
            titleVisibility.value = value >= 300
            // The order of appearance is: card and glows at 30, left poster at 230, title at 300,
            // right poster at 460, button and header together at 740, close icon at 990, arrow at
            // 1030.
            closeVisibility.value = value >= 990
            leftPostVisibility.value = value >= 230
            rightPostVisibility.value = value >= 460
            bgVisibility.value = value >= 30
            checkBtnVisibility.value = value >= 740
            headerVisibility.value = value >= 740
            // The last frame lands exactly on 1040, so the 1030 threshold is always crossed.
            arrowVisibility.value = value >= 1030
        }
    }
    // The Box fills the screen. The ConstraintLayout inside it spans the full width, wraps its
    // height and is centered vertically.
    Box(modifier = Modifier.fillMaxSize(),contentAlignment = Alignment.TopStart ) {
        ConstraintLayout(modifier= Modifier.align(Alignment.Center).wrapContentHeight().fillMaxWidth()) {
            val (
                title,
                postContainer,
                bg,
                panel,
                header,
                arrow,
                button,
                gift,
                buttoToPost,
                glow,
                aiGlow,
            ) = createRefs()

            // Sits just below the card and starts with it at threshold 30, but fades in over the
            // whole 1040 ms instead of 340.
            AnimatedVisibility(
                bgVisibility.value,
                enter = fadeIn(
                    tween(
                        1040,
                    )
                ),
                modifier = Modifier
                    .constrainAs(aiGlow) {
                        start.linkTo(bg.start)
                        end.linkTo(bg.end)
                        top.linkTo(bg.bottom)
                        linkTo(parent.start, parent.end)
                    }
            ) {
            }
            // Centered on the card and uses the same enter transition as the card, so both grow
            // together. They fade in from alpha 0.3 and scale up from half size over 340 ms.
            AnimatedVisibility(
                bgVisibility.value,
                enter = fadeIn(
                    tween(
                        340,
                    ),
                    initialAlpha = 0.3f,
                ) + scaleIn(
                    tween(
                        340,
                    ),
                    initialScale = 0.5f,
                ),
                modifier = Modifier
                    .constrainAs(glow) {
                        start.linkTo(bg.start)
                        end.linkTo(bg.end)
                        top.linkTo(bg.top)
                        bottom.linkTo(bg.bottom)
                        linkTo(parent.start, parent.end)
                    }
            ) {
            }
            // Anchored by its bottom edge to the top of the poster box, so it sits directly above
            // the posters.
            AnimatedVisibility(
                titleVisibility.value,
                enter = fadeIn(
                    tween(
                        300,
                    )
                ),
                modifier = Modifier.constrainAs(title) {
                    bottom.linkTo(postContainer.top)
                    linkTo(parent.start, parent.end)
                }
                    .width(275.dp)
                    .height(20.dp)
            ) {

                AiPushTitle()
            }

            // The clip with 22 dp corners is applied before the 280x165 dp size. The card's top is
            // linked to the poster box's bottom and its bottom to the parent's bottom, which
            // places it in the space under the posters.
            AnimatedVisibility(
                bgVisibility.value,
                enter = fadeIn(
                    tween(
                        340,
                    ),
                    initialAlpha = 0.3f,
                ) + scaleIn(
                    tween(
                        340,
                    ),
                    initialScale = 0.5f,
                ),
                modifier = Modifier
                    .clip(RoundedCornerShape(22.dp))
                    .width(280.dp)
                    .height(165.dp)
                    .constrainAs(bg) {
                        start.linkTo(postContainer.start)
                        top.linkTo(postContainer.bottom)
                        bottom.linkTo(parent.bottom)
                        end.linkTo(postContainer.end)
                        linkTo(parent.start, parent.end)
                    }
            ) {
            }
            // Linking both vertical edges to the parent centers this box vertically.
            // fillToConstraints makes it span the parent's width, and wrapContentWidth then
            // centers its content horizontally.
            Box(modifier = Modifier.constrainAs(postContainer) {
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                linkTo(parent.start, parent.end)
                width = Dimension.fillToConstraints
            }.wrapContentWidth(Alignment.CenterHorizontally)) {
                // Both posters are aligned to the center. Start padding of 120 dp shifts this one
                // right, and the left poster's end padding of 85 dp shifts that one left, so the
                // two overlap. The left poster is declared later, so it draws on top.
                AnimatedVisibility(
                    rightPostVisibility.value,
                    modifier = Modifier.padding(start = 120.dp).align(Alignment.Center),
                    enter = slideInVertically(
                        initialOffsetY = {
                            with(density) {
                                // The right poster rises only 30 dp, while the left one rises 140
                                // dp, so their motions differ even though both expand and fade
                                // over 420 ms. clip = false keeps the expanding poster from being
                                // cut off.
                                30.dp.roundToPx()
                            }
                        }
                    ) + expandVertically(
                        animationSpec = tween(
                            durationMillis = 420,
                        ),
                        expandFrom = Alignment.Top,
                        clip = false,
                    ) + fadeIn(
                        tween(
                            420,
                        )
                    ),

                    ) {
                    // this@Box gives the builder the BoxScope. The trailing (this) passes in the
                    // AnimatedVisibilityScope of this content lambda.
                    AiPushRightPoster(this@Box, rightUrl)(this)
                }
                AnimatedVisibility(
                    leftPostVisibility.value,
                    modifier = Modifier.padding(end = 85.dp).align(Alignment.Center),
                    enter = slideInVertically(
                        initialOffsetY = {
                            with(density) {
                                140.dp.roundToPx()
                            }
                        }
                    ) + expandVertically(
                        animationSpec = tween(
                            durationMillis = 420,
                        ),
                        expandFrom = Alignment.Top,
                        clip = false,
                    ) + fadeIn(
                        tween(
                            420,
                        )
                    ),
                ) {
                    AiPushLeftPoster(leftUrl)(this)
                }
            }
            // The panel drops in from 50 dp above while fading from alpha 0.3 and scaling from
            // half size. Its top and bottom are linked to the card's, and it is centered on the
            // card horizontally, at its own wrapped width.
            AnimatedVisibility(
                bgVisibility.value,
                enter = slideInVertically(
                    initialOffsetY = {
                        with(density) {
                            -50.dp.roundToPx()
                        }
                    }
                ) + fadeIn(
                    tween(
                        340,
                    ),
                    initialAlpha = 0.3f,
                ) + scaleIn(
                    tween(
                        340,
                    ),
                    initialScale = 0.5f,
                ),
                modifier = Modifier
                    .constrainAs(panel) {
                        top.linkTo(bg.top)
                        bottom.linkTo(bg.bottom)
                        centerHorizontallyTo(bg)
                        width = Dimension.wrapContent
                    }
            ) {

            }
            // Hangs below the panel. It appears at 740, together with the header, with a short 260
            // ms fade.
            AnimatedVisibility(
                checkBtnVisibility.value,
                modifier = Modifier.constrainAs(button) {
                    top.linkTo(panel.bottom)
                    linkTo(parent.start, parent.end)
                }, enter = fadeIn(
                    tween(
                    260,
                )
            )) {
                RouteButtonContent(routeClick)(this)
            }

            AnimatedVisibility(
                headerVisibility.value,
                modifier = Modifier
                    .constrainAs(header) {
                        // Linking both the top and the bottom to the panel's top edge centers the
                        // header on that edge, so half of it sits above the panel.
                        top.linkTo(panel.top)
                        bottom.linkTo(panel.top)
                        linkTo(parent.start, parent.end)
                    },
                enter = scaleIn(
                    tween(
                        300,
                    ),
                    initialScale = 0.3f,
                ) + fadeIn(
                    tween(
                        300,
                    )
                ),
            ) {
                HeaderImageContent(headUrl)(this)
            }

            // A plain if instead of AnimatedVisibility, so the arrow appears at 1030 with no enter
            // transition.
            if (arrowVisibility.value) {
                Image(
                    painter = rememberAsyncImagePainter(
                        ImageRequest.Builder(LocalContext.current).data(R.drawable.ai_push_arrow)
                            .apply {
                                // repeatCount(0) makes an animated drawable play through once
                                // without looping.
                                repeatCount(0)
                            }.build()
                    ),
                    contentDescription = "arrow",
                    modifier = Modifier
                        .constrainAs(arrow) {
                            // Vertically centered on the header. The padding is applied before the
                            // size, so the arrow takes up 85x36 dp (41 plus 44, and 24 plus 12),
                            // with the 41x24 dp image in the top-start corner of that area.
                            top.linkTo(header.top)
                            bottom.linkTo(header.bottom)
                            start.linkTo(header.end)
                            end.linkTo(header.start)
                            linkTo(parent.start, parent.end)
                        }
                        .padding(end = 44.dp, bottom = 12.dp)
                        .width(41.dp).height(24.dp)
                )
            }

            // Placed at the parent's end edge, directly above the title, at 24 dp. It fades in
            // from alpha 0 with the default spec once the timeline reaches 990.
            AnimatedVisibility(
                closeVisibility.value,
                modifier = Modifier.constrainAs(gift) {
                    end.linkTo(parent.end)
                    bottom.linkTo(title.top)
                }.size(24.dp),
                enter = fadeIn(initialAlpha = 0f),
            ) {
                CloseIconContent(closeClick)(this)
            }
        }
    }

}
