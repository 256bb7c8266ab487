/*
 * Plays a one-shot full-screen reveal: a dark backdrop fades in, then a title, badge, top glow and
 * picture animate in together, and after a fixed hold everything fades out while the picture
 * rotates, shrinks and slides toward the first top-bar action icon, after which onFinish is
 * called. A single LaunchedEffect drives the sequence by switching showBg and showPicture. All
 * four AnimatedVisibility blocks read showPicture, so they enter and leave together. The icon's
 * bounds, captured through onPlaced, are shared state from which the picture's exit offset is
 * derived. data.type 0 selects the gift-style assets and a square image; any other type, or null
 * data, selects the framed-photo variant.
 */
package com.jaltabex.lxy.imkit.chat.play

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterExitState
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.EaseInOutQuart
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOut
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.rememberAsyncImagePainter
import coil3.gif.repeatCount
import coil3.request.ImageRequest
import coil3.request.allowHardware
import coil3.request.transformations
import com.jaltabex.compose.isInPreview
import com.jaltabex.lxy.ai.bean.PlayAnimationData
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.glide.transform.BlurTransformation
import com.jaltabex.lxy.imkit.R
import kotlinx.coroutines.delay
import kotlin.math.roundToInt

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PlayScreen(
    modifier: Modifier = Modifier,
    data: PlayAnimationData? = null,
    onFinish: () -> Unit = {}
) {
    var showBg by remember {
        mutableStateOf(false)
    }
    // The tween is rebuilt from the current showBg, so turning it on fades to 70% black in 300 ms,
    // and turning it off fades back to transparent over 1000 ms.
    val bgColor by animateColorAsState(
        Color.Black.copy(alpha = if (showBg) 0.7f else 0f),
        label = "color",
        animationSpec = tween(
            if (showBg) 300 else 1000, // 持续时长
            0 // 延迟时间
        )
    )
    var hidePic by remember {
        mutableStateOf(false)
    }
    var showPicture by remember {
        mutableStateOf(false)
    }

    // Keyed on Unit, so the timeline runs once while the screen stays composed: backdrop at 0 ms,
    // content at 200 ms, exit at 1800 ms and onFinish at 2800 ms.
    LaunchedEffect(Unit) {
        showBg = true
        delay(200)
        showPicture = true
        // Holds the content on screen for 1600 ms, which covers the 700 ms enter fades plus about
        // 900 ms fully visible.
        delay(1000 + 600)
        showPicture = false
        showBg = false
        hidePic = true

        // Waits for the 1000 ms backdrop fade and the 1000 ms picture exit to finish before the
        // caller is notified.
        delay(1000)
        onFinish.invoke()
    }

    Box(modifier.background(bgColor), contentAlignment = Alignment.Center) {
        // endIconRect is the root-space bounds of the first action icon, and pos is the offset the
        // picture slides by on exit. Both stay zero until layout fills them in.
        var endIconRect by remember { mutableStateOf(Rect.Zero) }
        var pos by remember { mutableStateOf(IntOffset.Zero) }

        // The bar is transparent, and its buttons have no content or click handling. The first
        // button exists so its placement can provide the exit target.
        CenterAlignedTopAppBar(
            title = { },
            modifier = Modifier.align(Alignment.TopCenter),

            actions = {
                IconButton(
                    onClick = {},
                    modifier = Modifier.onPlaced { coordinates ->
                        endIconRect = coordinates.boundsInRoot()
                    }
                ) {

                }
                IconButton(onClick = {}) {
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(Color.Transparent)
        )

        val context = LocalContext.current

        // Skipped when isInPreview() is true, so the preview renders without the async image
        // loader.
        if (!isInPreview()) {
            // repeatCount(0) makes the animated drawable play once with no repeats. Type 0 selects
            // one background and every other type selects the picture background.
            val painter = rememberAsyncImagePainter(
                ImageRequest.Builder(context)
                    .data(
                        if (data?.type == 0)
                            R.drawable.anim_play_ai_bg
                        else
                            R.drawable.anim_play_ai_pic_bg
                    )
                    .repeatCount(0)
                    .build()
            )
            Image(
                painter,
                "",
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.Crop
            )
        }

        // A vertical bias of -0.45 places the title 45% of the way from the center to the top
        // edge.
        AnimatedVisibility(
            showPicture,
            modifier = Modifier.align(BiasAlignment(0f, -0.45f)),
            enter = fadeIn(tween(700, 0)) + slideInVertically(),
            exit = fadeOut(tween(400, 0))
        ) {
            Text(
                text = if (isInPreview()) "阿木的纪念物" else {
                    // A null fromUid or a contact missing from the cache yields an empty name, so
                    // the title then shows only the suffix text.
                    val contactName = appManager.contact.getContactFromCache(data?.fromUid)?.getNameForShow() ?: ""
                    if (data?.type == 0) "${contactName}的纪念物"
                    else "${contactName}的私人照片"
                },
                color = Color.White,
                fontSize = 24.sp,
                fontWeight = FontWeight(500),
                textAlign = TextAlign.Center
            )
        }

        // Suppose the icon's centerLeft is (300, 40) and the picture's center is (200, 400). Then
        // pos is (100, -360), and the exit slides the picture by that amount while it scales to
        // 5%. If the icon has not been placed yet, pos stays zero and the picture shrinks in
        // place.
        AnimatedVisibility(
            showPicture,
            modifier = Modifier
                .onPlaced { coordinates ->
                    // 记录图片中心到右上角图标的偏移，作为退出时的滑动目标
                    val itemRect = coordinates.boundsInRoot()
                    if (endIconRect != Rect.Zero) {
                        pos = (endIconRect.centerLeft - itemRect.center).let {
                            IntOffset(it.x.roundToInt(), it.y.roundToInt())
                        }
                    }
                },
            enter = fadeIn(tween(700, 0)) +
                    slideInVertically(initialOffsetY = {
                        if (data?.type == 0) it / 4 else -it / 5
                    }),
            exit = scaleOut(tween(1000, 0), targetScale = 0.05f) +
                    slideOut(tween(1000, 0)) { pos }
        ) {
            // Uses the AnimatedVisibility scope's transition: 0° while visible and 45° at
            // PostExit. The rotation runs over the same 1000 ms as the scale and slide, so all
            // three finish together.
            val rotation by transition.animateFloat(
                label = "rotation",
                transitionSpec = { tween(1000, 0, EaseInOutQuart) },
            ) { state ->
                if (state == EnterExitState.PostExit) 45f else 0f
            }

            // The blur transformation is remembered, so recompositions reuse the same instance in
            // the image request.
            val blur = remember { mutableStateOf(BlurTransformation(context, 10f, 3f)) }

            val painter = if (isInPreview()) {
                painterResource(R.drawable.img_magic)
            } else {
                // Hardware bitmaps are disabled so the blur transformation can read the bitmap's
                // pixels on the CPU.
                val builder = ImageRequest.Builder(context)
                    .data(data?.imgUrl)
                    .allowHardware(false)
                // The image is shown sharp only when resUnlocked is true. A false or null value
                // (including null data) applies the blur.
                rememberAsyncImagePainter(
                    if (data?.resUnlocked == true) {
                        builder.build()
                    } else {
                        builder.transformations(blur.value).build()
                    },
                )
            }

            // On entry, type 0 slides in from a quarter of its height below, and other types slide
            // in from a fifth of their height above. For a 400 px tall item, that is +100 px
            // versus -80 px.
            if (data?.type == 0) {
                Image(
                    painter, "主元素", Modifier
                        .rotate(rotation)
                        .size(275.dp),
                    contentScale = ContentScale.Crop
                )
            } else {
                // The frame image fills the whole 276×349 box. The picture is inset 50 dp on the
                // top and sides and 75 dp at the bottom, which leaves a deeper bottom margin.
                Box(
                    Modifier
                        .size(276.dp, 349.dp)
                        .clip(RoundedCornerShape(2.dp))
                        .rotate(rotation),
                    contentAlignment = Alignment.TopCenter
                ) {
                    Image(
                        painterResource(R.drawable.img_pic_bg_ai),
                        "AI写真背景",
                        modifier = Modifier.matchParentSize()
                    )
                    Image(
                        painter, "主元素", Modifier
                            .matchParentSize()
                            .padding(start = 50.dp, top = 50.dp, end = 50.dp, bottom = 75.dp)
                            .clip(RoundedCornerShape(8.dp)),
                        contentScale = ContentScale.Crop
                    )
                }
            }
        }

        // The badge sits above the title at a bias of -0.56. It enters and leaves by sliding a
        // fifth of its own height above its resting position.
        AnimatedVisibility(
            showPicture,
            modifier = Modifier.align(BiasAlignment(0f, -0.56f)),
            enter = fadeIn(tween(700, 0)) + slideInVertically(
                initialOffsetY = { -it / 5 },
            ),
            exit = fadeOut(tween(400, 0)) + slideOutVertically(targetOffsetY = { -it / 5 })
        ) {
            val painter = rememberAsyncImagePainter(
                ImageRequest.Builder(context)
                    .data(
                        if (data?.type == 0)
                            R.drawable.anim_gained_ai_gift
                        else
                            R.drawable.anim_gained_ai_pic
                    )
                    .repeatCount(0)
                    .build()
            )
            // The animated badge plays once, the same way as the background animation.
            Image(
                painter,
                "",
                modifier = Modifier.size(80.dp, 30.dp),
                contentScale = ContentScale.Crop
            )
        }

        // The glow is pushed 50 dp above the top edge, and its whole layer is drawn at 70%
        // opacity. It only fades and does not slide.
        AnimatedVisibility(
            showPicture,
            modifier = Modifier
                .align(Alignment.TopCenter)
                .offset(y = (-50).dp)
                .alpha(0.7f),
            enter = fadeIn(tween(700, 0)),
            exit = fadeOut(tween(400, 0))
        ) {
            Image(
                painterResource(
                    if (data?.type == 0)
                        R.drawable.img_top_light_yellow
                    else
                        R.drawable.img_top_light_blue
                ), "",
                modifier = Modifier.size(243.dp, 116.dp),
                contentScale = ContentScale.Crop
            )
        }
    }
}

/**
 * The preview passes null data, so it shows the framed-photo variant with the fixed preview title
 * and the img_magic placeholder.
 */
@Preview
@Composable
private fun PreviewPlayScreen() {
    PlayScreen(Modifier.fillMaxSize())
}
