/*
 * Shows the progress screen for one image-generation task: an animated backdrop, the template icon
 * with a shimmer overlay, a time-based progress bar, and a button that sends the task to the
 * background. When the host is AiTmpDetailActivity, the screen watches that activity's view model
 * for a result or an error. A matching result navigates to the AiSuccess route, and an error shows
 * a toast and leaves. GenerateVM stores each task's start time, so the progress bar reads elapsed
 * time that survives re-entry. App-bar back, the background button and the system back key all go
 * through clickBackWithEvent to set animBack, which swaps the layout for UiImageMoveAnimation;
 * onBack runs only when that flight ends.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.jaltabex.lxy.ai.workshop.generate

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.jaltabex.lxy.ai.R
import android.os.SystemClock
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateIntOffsetAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.roundToIntRect
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import coil3.compose.AsyncImage
import coil3.compose.rememberAsyncImagePainter
import com.jaltabex.compose.BackHandler
import com.jaltabex.compose.ComposeLogEvent
import com.jaltabex.compose.isInPreview
import com.jaltabex.compose.theme.KxColor
import com.jaltabex.compose.ui.KxOutlinedButton
import com.jaltabex.compose.ui.KxTopCenterAppBar
import com.jaltabex.lxy.ai.workshop.detail.AiTmpDetailActivity
import com.jaltabex.lxy.ai.workshop.ui.AnimationLibPagUI
import com.jaltabex.lxy.ai.workshop.ui.TopAppBarMask
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.monitor.PageName
import com.jaltabex.lxy.sp.SPUtil
import java.net.URLDecoder
import java.net.URLEncoder
import kotlinx.coroutines.delay
import unnamed.DebugLog
import unnamed.CustomToast
import unnamed.IntentUtils

/**
 * Slot content that draws the aigongfang drawable tinted white, with no content description.
 */
internal val genetateScreenLambda1: @Composable () -> Unit = @Composable {
    Icon(
        painter = painterResource(id = R.drawable.aigongfang),
        tint = Color.White,
        contentDescription = null,
    )
}

internal val genetateScreenLambda2: @Composable () -> Unit = @Composable {
}

/**
 * A fixed 182x40 dp pill with translucent white and rounded corners that shows the queued-task
 * count it is given. The caller passes the queue size minus one, so a count of 3 shows as 2. The
 * preview annotation renders it with the default 0.
 */
@Composable
@Preview(backgroundColor = 0x66FFFFFF, showBackground = true)
private fun AiTaskCountTips(modifier: Modifier = Modifier, count: Int = 0) {
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .width(182.dp)
            .height(40.dp)
            .background(
                color = Color(0xB2FFFFFF),
                shape = RoundedCornerShape(10.dp),
            )
    ) {
        Text(
            text = "还有${count}个任务等待生成",
            fontSize = 14.sp,
            color = KxColor.tvPrimary,
            fontWeight = FontWeight(400),
        )
    }
}

/**
 * Loads url asynchronously and crops it to fill the bounds. In the preview, where no image loading
 * runs, a bundled sample drawable is used instead.
 */
@Composable
private fun AnimImage(modifier: Modifier = Modifier, url: String) {
    val painter: Painter = if (isInPreview()) painterResource(R.drawable.img_ai_error_sample04) else rememberAsyncImagePainter(url)
    Image(
        painter = painter,
        contentDescription = null,
        modifier = modifier,
        contentScale = ContentScale.Crop,
    )
}

/**
 * Gets GenerateVM from the same ViewModelStoreOwner and extras that Generate_Screen uses, so both
 * read one instance. It turns progressFlow(time) into a 190x8 dp bar and a description line. time
 * is the task's already-elapsed milliseconds, and the bar shows 0 until the flow emits.
 */
@Composable
private fun GenProgressBarText(time: Long) {
    val owner = checkNotNull(LocalViewModelStoreOwner.current) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }
    val context = (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    val vm = viewModel<GenerateVM>(owner, extras = context)
    val progress by vm.progressFlow(time).collectAsState(0f)
    // drawStopIndicator is an empty lambda, so no stop dot is painted at the end of the track.
    LinearProgressIndicator(
        progress = { progress },
        modifier = Modifier.size(width = 190.dp, height = 8.dp),
        color = KxColor.tvBlue,
        trackColor = Color(0x33888888),
        strokeCap = StrokeCap.Round,
        gapSize = 0.dp.minus(ProgressIndicatorDefaults.LinearIndicatorTrackGapSize),
        drawStopIndicator = {}
    )
    Spacer(modifier = Modifier.height(5.dp))
    // The description is passed as a lambda and built from the latest collected progress value
    // each time GenProgressText composes.
    GenProgressText(text = { vm.progressDesc(progress) })
}

/**
 * A single centred 14 sp line whose text comes from calling the supplied lambda during
 * composition.
 */
@Composable
private fun GenProgressText(text: () -> String) {
    Text(
        text = text(),
        fontSize = 14.sp,
        color = Color.Black,
        fontWeight = FontWeight(400),
        textAlign = TextAlign.Center,
        lineHeight = 24.sp,
    )
}

/**
 * tempId only tags the show event. taskId is used both to match the result and to key the stored
 * start time. iconUrl is decoded before loading and re-encoded for the success route. startTime is
 * stored only if no create time exists yet. onAnimStart is called on every composition while the
 * fly-out animation is shown.
 */
@Composable
fun Generate_Screen(
    modifier: Modifier = Modifier,
    controller: NavHostController,
    tempId: String,
    count: Int = 0,//当前队列前任务数量
    taskId: String,
    iconUrl: String,
    startTime: Long = 0L,
    onAnimStart: () -> Unit = {},
    onBack: () -> Unit = {},
) {
    val context = LocalContext.current

    // Once true, the whole progress layout leaves composition and only the flying icon is drawn.
    // Nothing in this screen sets it back to false.
    var animBack by remember { mutableStateOf(false) }
    // Entry time, remembered once. Every back path reports uptime minus this value as dwell_time.
    // For example, entering at 10 000 ms and leaving at 25 500 ms reports 15 500.
    val enterSystemTime = remember { SystemClock.uptimeMillis() }

    (context as? AiTmpDetailActivity)?.let {
        // Called on every recomposition, so the activity's own loading bar stays hidden while this
        // screen is shown.
        it.hideBaseProgressBar()
        // The initial values (an empty id with an empty list, and an empty message) keep the
        // effect below a no-op until the view model emits.
        val genResult by it.viewModel.configPicsResultFlow.collectAsState(Pair("", emptyList()))
        val genErrorMsg by it.viewModel.genPicErrorMsg.collectAsState("")
        // Restarts whenever either value changes. A result counts only if its id equals this
        // taskId and it carries at least one URL, so results for other queued tasks are ignored.
        LaunchedEffect(genResult, genErrorMsg) {
            if (genResult.first == taskId && genResult.second.isNotEmpty()) {
                // Clears the user-scoped saved image list before leaving for the success screen.
                SPUtil.saveValue(SPUtil.SCENE.AI_WORK_SHOP, IntentUtils.appendUid("key_ai_work_shop_latest_create_img_list"), "")
                // Each URL is encoded, the URLs are joined with " ,,, ", and ",iconUrl=" plus the
                // encoded icon is appended. For example, URLs a and b give AiSuccess?urls=a ,,,
                // b,iconUrl=x. popUpTo("AiTemplate") removes every destination above AiTemplate,
                // so back from the success screen skips this one.
                controller.navigate(
                    "AiSuccess?urls=" + genResult.second.joinToString(" ,,, ") { URLEncoder.encode(it) } + ",iconUrl=${URLEncoder.encode(iconUrl)}"
                ) {
                    popUpTo("AiTemplate")
                }
            }
            // A non-empty error shows a toast and calls onBack directly, skipping the fly-out
            // animation, but still reports dwell time.
            if (genErrorMsg.isNotEmpty()) {
                CustomToast.show(genErrorMsg)
                clickBackWithEvent(SystemClock.uptimeMillis() - enterSystemTime) { onBack() }
            }
        }
    }

    // Uses the same owner and extras as GenProgressBarText, so the stored task times here and the
    // progress shown there come from one GenerateVM.
    val owner = checkNotNull(LocalViewModelStoreOwner.current) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }
    val vmExtras = (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    val vm = viewModel<GenerateVM>(owner, extras = vmExtras)
    // A create time of 0 means the task has no stored start. Only then is startTime recorded, so
    // re-entering the screen keeps the first recorded start. This check runs during composition.
    if (vm.getTaskCreateTime(taskId) == 0L) {
        DebugLog.log("测试", "task初次存储 $taskId ,, $startTime")
        vm.updateSaveTaskProgress(taskId, startTime)
    }
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Window-space bounds from onGloballyPositioned. topBarRect is the icon card, where the
        // flight starts, and bottomTitleRect is the empty action box in the app bar, where it
        // ends. Both stay Rect.Zero until laid out.
        var topBarRect by remember { mutableStateOf(Rect.Zero) }
        var bottomTitleRect by remember { mutableStateOf(Rect.Zero) }
        if (!animBack) {
            Column(
                modifier = modifier
                    .fillMaxSize()
                    .background(color = Color.White),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(1f),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Box(modifier = modifier.matchParentSize()) {
                        if (!animBack) {
                            AnimationLibPagUI(modifier = modifier.matchParentSize())
                        }
                        // A translucent white veil that mutes the animation behind the card.
                        Box(
                            modifier = Modifier
                                .matchParentSize()
                                .background(
                                    color = Color(0xA6FFFFFF),
                                ),
                        )
                        Column(
                            modifier = Modifier
                                .matchParentSize()
                                .align(Alignment.Center),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Spacer(modifier = Modifier.height(30.dp))
                            // The card is 53% of the column width with an aspect ratio of about
                            // 0.749 (width over height). A 360 dp column gives roughly 191x255 dp.
                            // Its bounds are recorded before the shadow is applied, as the
                            // flight's start rect.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth(0.53f)
                                    .aspectRatio(0.749063670411985f)
                                    .onGloballyPositioned { topBarRect = it.boundsInWindow() }
                                    .shadow(
                                        elevation = 5.dp,
                                        shape = RoundedCornerShape(10.dp),
                                        spotColor = KxColor.bg7F000000,
                                    )
                            ) {
                                val painter: Painter = if (isInPreview()) {
                                    painterResource(R.drawable.img_ai_error_sample04)
                                } else {
                                    rememberAsyncImagePainter(URLDecoder.decode(iconUrl))
                                }
                                Image(
                                    painter = painter,
                                    contentDescription = null,
                                    modifier = Modifier
                                        .matchParentSize()
                                        .clip(RoundedCornerShape(10.dp)),
                                    contentScale = ContentScale.Crop,
                                )
                                // An animated shimmer drawable over the icon, clipped to the same
                                // 10 dp corners.
                                AsyncImage(
                                    modifier = Modifier
                                        .matchParentSize()
                                        .clip(RoundedCornerShape(10.dp)),
                                    model = R.drawable.anim_shimmer_ai_generate,
                                    contentDescription = null,
                                    contentScale = ContentScale.Crop
                                )
                            }
                        }
                    }
                    TopAppBarMask()
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // Back in the app bar does not leave at once. It reports dwell time and
                        // sets animBack, and onBack runs only after the flight ends.
                        KxTopCenterAppBar(
                            Modifier.fillMaxWidth(),
                            {},
                            {
                                clickBackWithEvent(SystemClock.uptimeMillis() - enterSystemTime) { animBack = true }
                            },
                            actions = {
                                // target area the image shrinks into when sent to background
                                Box(modifier = Modifier.onGloballyPositioned { bottomTitleRect = it.boundsInWindow() })
                            },
                        )
                        // Shown only when more than one task is queued, and the count excludes
                        // this task. A count of 1 shows nothing; a count of 4 shows 3.
                        if (count > 1) AiTaskCountTips(
                            count = count - 1
                        )
                    }
                    // A 260 dp transparent-to-white gradient at the bottom of the upper area,
                    // blending it into the white panel below.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(260.dp)
                            .align(Alignment.BottomCenter)
                            .background(brush = Brush.verticalGradient(listOf(Color.Transparent, Color.White)))
                    )
                }
                Column(
                    modifier = modifier
                        .fillMaxWidth()
                        .height(260.dp)
                        .background(Color.White),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Spacer(modifier = Modifier.height(16.dp))
                    // Passes the task's elapsed time from GenerateVM, so the bar continues from
                    // the stored start rather than from zero.
                    GenProgressBarText(vm.getTaskPassedTimeMills(taskId))
                    Spacer(modifier = Modifier.height(50.dp))
                    // Does the same as app-bar back: it logs dwell time and starts the fly-out.
                    KxOutlinedButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(46.dp)
                            .padding(horizontal = 25.dp),
                        text = "置于后台处理",
                        onClick = {
                            clickBackWithEvent(SystemClock.uptimeMillis() - enterSystemTime) { animBack = true }
                        },
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    Text(
                        modifier = Modifier.width(252.dp),
                        text = "生成数字分身照大概需要1-2分钟时间，生成成功之后会有消息提醒您",
                        fontSize = 12.sp,
                        color = KxColor.tvGrey,
                        fontWeight = FontWeight(400),
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
        // One 800 ms duration shared by the offset, scale and alpha tweens.
        val duration = 800
        // Uses the rects captured while the layout was visible, so the flight starts from the
        // card's last on-screen position. The onClick below is called from the offset animation's
        // finished listener. overridePendingTransition(0, 0) then turns off the window transition
        // after onBack.
        if (animBack) {
            onAnimStart()
            UiImageMoveAnimation(
                rect = topBarRect,
                durationMillis = duration,
                rect1 = bottomTitleRect,
                content = { mod ->
                    Box(modifier = mod) {
                        Image(
                            painter = rememberAsyncImagePainter(URLDecoder.decode(iconUrl)),
                            contentDescription = null,
                            modifier = Modifier
                                .matchParentSize()
                                .clip(RoundedCornerShape(10.dp)),
                            contentScale = ContentScale.Crop,
                        )
                    }
                },
                onClick = {
                    onBack()
                    (context as? AiTmpDetailActivity)?.let { it.overridePendingTransition(0, 0) }
                },
            )
        }
    }
    // The system back key is intercepted so it also flies the icon out instead of leaving
    // directly.
    BackHandler {
        //屏蔽返回键
        clickBackWithEvent(SystemClock.uptimeMillis() - enterSystemTime) { animBack = true }
    }
    ComposeLogEvent(PageName.AIWS_GEN_LOADING.value)
    // LaunchedEffect keyed on null runs once each time the screen enters composition, so the show
    // event fires once and is tagged with the template id.
    LaunchedEffect(null) { appManager.monitor.event.onEvent(EventId.KX_AIWS_GEN_LOADING_SHOW, EventReportType.SHOW, mapOf("id" to tempId)) }
}


@Composable
@Preview
private fun PreviewGenerate() {
    Generate_Screen(
        controller = rememberNavController(),
        tempId = "",
        taskId = "",
        iconUrl = ""
    )
}

/**
 * state starts true and flips to false after 200 ms. This makes the offset, scale and alpha tweens
 * run from rect's top-left, scale 1 and alpha 1 to rect1's top-centre, scale 0.1 and alpha 0.2.
 * The content is sized to rect in dp, and onClick runs when the offset tween finishes.
 */
@Composable
private fun UiImageMoveAnimation(
    rect: Rect,
    rect1: Rect,
    durationMillis: Int = 1000,
    content: @Composable (Modifier) -> Unit,
    onClick: () -> Unit,
) {
    var state by remember { mutableStateOf(true) }
    // animate*AsState starts from its first target, so state must begin true and change later for
    // any tween to run. The delay also holds the icon still for 200 ms.
    LaunchedEffect(null) {
        delay(200)
        state = false
    }

    // finishedListener fires when the offset reaches its target after the flip. The caller uses
    // that as its cue to leave.
    val offset by animateIntOffsetAsState(
        targetValue = if (state) rect.roundToIntRect().topLeft else rect1.roundToIntRect().topCenter,
        animationSpec = tween(durationMillis),
        label = "offset",
        finishedListener = { onClick() },
    )

    // Scaling is around the top-left (see transformOrigin), so the offset alone places the
    // shrinking icon. A 190 dp card at scale 0.1 ends about 19 dp wide.
    val scale by animateFloatAsState(
        targetValue = if (state) 1f else 0.1f,
        animationSpec = tween(durationMillis),
        label = "scale"
    )

    val density = LocalDensity.current
    // Converts rect's pixel size to dp, so at scale 1 the content matches the card's on-screen
    // size.
    val width = with(density) { (rect.right - rect.left).toDp() }
    val height = with(density) { (rect.bottom - rect.top).toDp() }

    val alpha by animateFloatAsState(
        targetValue = if (state) 1f else 0.2f,
        animationSpec = tween(durationMillis),
        label = "alpha"
    )

    content(
        Modifier
            .size(DpSize(width, height))
            .offset { offset }
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
                transformOrigin = TransformOrigin(0f, 0f)
                shape = RoundedCornerShape(10.dp)
            }
            .alpha(alpha = alpha)
    )
}

/**
 * Runs the action first, then reports the click with the given dwell time in milliseconds.
 */
private fun clickBackWithEvent(stayTimeMills: Long, onClick: () -> Unit) {
    onClick()
    appManager.monitor.event.onClick(EventId.KX_AIWS_GEN_LOADING_BTN_CLICK, mapOf("dwell_time" to stayTimeMills))
}

private const val ANIMATION_DURATION = 800
