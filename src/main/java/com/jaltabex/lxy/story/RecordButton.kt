/*
 * Draws a hold-to-record button that swaps between two looks. While a press is held it shows a
 * larger button whose circular progress ring fills over the allotted seconds, and after release it
 * shows a plain round button. LongPressRecordButton reads the press state from its own interaction
 * source, restarts a shared seconds-left countdown on each press, and hands the seconds left to
 * the caller when the press ends. RecordButton and RecordCommonButton only draw the two looks, and
 * the three previews place each one over a sample image.
 */
package com.jaltabex.lxy.story

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.jaltabex.compose.theme.KxColor
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import java.util.Timer
import java.util.TimerTask
import kotlin.concurrent.timer

/**
 * Keeps a countdown from timeCount while pressed and passes the seconds left to onRelease. Because
 * the timer's first run comes at 0 ms, holding for 5.5 s with timeCount 30 gives runs at 0 through
 * 5 s, so 30 becomes 24 and onRelease(24) follows the release. If the count reaches 0, the next
 * timer run calls onRelease(0) from the task and cancels that task.
 */
@Composable
fun LongPressRecordButton(
    modifier: Modifier = Modifier,
    timeCount: Int = 30,
    onRelease: (timeRemained: Int) -> Unit = {},
) {
    // The same source is passed to clickable below, which is what lets collectIsPressedAsState see
    // the press.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // 剩余的秒数
    val timeRemained = remember { mutableIntStateOf(timeCount) }
    // Stays false until the first press, so the first composition, where isPressed is already
    // false, is not treated as a release.
    val hasPressed = remember { mutableStateOf(false) }
    // The timer starts each time the button is pressed and is cancelled on release or when this
    // composable leaves composition. It first runs at 0 ms and then every 1000 ms on its own
    // non-daemon thread named "timeCounter".
    LaunchedEffect(isPressed) {
        // The effect restarts whenever isPressed flips, and that restart cancels the previous run,
        // so the timer from the press has already stopped when this branch runs.
        if (!isPressed) {
            // Reports the seconds left once a press ends; nothing is reported before the first press.
            if (hasPressed.value) onRelease(timeRemained.intValue)
            return@LaunchedEffect
        }
        hasPressed.value = true
        // Resetting here makes every press start from the full count rather than from what the
        // previous press left.
        timeRemained.intValue = timeCount
        // 计时1秒 更新剩余的时间
        val counter = Timer("timeCounter", false)
        counter.schedule(
            object : TimerTask() {
                override fun run() {
                    // Decrements only while above zero, so the value never goes negative. With
                    // timeCount 30, the run at 29 s leaves 0 and the run at 30 s takes the else
                    // branch.
                    if (timeRemained.intValue > 0) {
                        timeRemained.intValue -= 1
                    } else {
                        onRelease(timeRemained.intValue)
                        cancel()
                    }
                }
            }, 0, 1000
        )
        // Suspends until isPressed changes or the composable leaves, and the finally block then
        // cancels the Timer so its thread does not keep counting.
        try {
            awaitCancellation()
        } finally {
            counter.cancel()
        }
    }
    // indication = null removes the ripple, and the empty onClick exists only so clickable emits
    // press interactions.
    Box(
        modifier = modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { },
            ),
        contentAlignment = Alignment.Center
    ) {
        // Switching composables on release removes RecordButton, which discards its animation
        // state, so the ring on the next press starts again from empty.
        if (isPressed) {
            RecordButton(durationSeconds = timeCount)
        } else {
            RecordCommonButton()
        }
    }
}

/**
 * Each preview stacks the button with a 50 dp spacer in a column pinned to the bottom centre of a
 * full-size sample image.
 */
@Preview
@Composable
private fun PreviewLongPressRecordButton() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter
    ) {
        Image(
            modifier = Modifier.matchParentSize(),
            painter = painterResource(id = R.drawable.img_pictures_tmp),
            contentDescription = null,
            contentScale = ContentScale.Crop
        )
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            LongPressRecordButton()
            Spacer(modifier = Modifier.height(50.dp))
        }
    }
}

@Preview
@Composable
private fun PreviewRecordButton() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter
    ) {
        Image(
            modifier = Modifier.matchParentSize(),
            painter = painterResource(id = R.drawable.img_pictures_tmp),
            contentDescription = null,
            contentScale = ContentScale.Crop
        )
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            RecordButton()
            Spacer(modifier = Modifier.height(50.dp))
        }
    }
}

@Preview
@Composable
private fun PreviewRecordCommonButton() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter
    ) {
        Image(
            modifier = Modifier.matchParentSize(),
            painter = painterResource(id = R.drawable.img_avatar_tmp),
            contentDescription = null,
            contentScale = ContentScale.Crop
        )
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            RecordCommonButton()
            Spacer(modifier = Modifier.height(50.dp))
        }
    }
}

/**
 * 长按的录制按钮 抬起之后恢复成普通录制按钮
 */
@Composable
private fun RecordButton(
    modifier: Modifier = Modifier,
    durationSeconds: Int = 30 // 录制的时长
) {
    // Starting at false gives the animation 0 as its first value, and flipping it afterwards makes
    // it run from 0 to 1.
    var startAnim by remember { mutableStateOf(false) }
    // The tween lasts durationSeconds × 1000 ms, for example 30 gives 30000 ms, so the ring fills
    // over the same span as the caller's countdown.
    val floatState = animateFloatAsState(
        targetValue = if (startAnim) 1f else 0f,
        animationSpec = tween(durationMillis = durationSeconds * 1000),
        label = "Progress"
    )
    // The 100 ms wait lets the first frame draw with an empty ring before the target changes to 1.
    LaunchedEffect(Unit) {
        delay(100)
        startAnim = true
    }
    // At 90 dp this pressed look is larger than the 74 dp plain button.
    Box(
        modifier = Modifier
            .size(90.dp)
            .clip(CircleShape),
        contentAlignment = Alignment.TopStart
    ) {
        // The 4 dp padding matches the ring's 4 dp stroke, so the translucent disc sits inside the
        // ring drawn over the same bounds.
        Box(
            modifier = Modifier
                .matchParentSize()
                .padding(4.dp)
                .clip(CircleShape)
                .background(Color(0x4CFFFFFF)),
            contentAlignment = Alignment.Center
        ) {
            Box(
                modifier = Modifier
                    .size(36.dp)
                    .clip(CircleShape)
                    .background(Color.White),
                contentAlignment = Alignment.Center
            ) {
                Box(
                    modifier = Modifier
                        .size(16.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(KxColor.colorPrimary)
                )
            }
        }

        // This ring is declared after the disc, so it is drawn on top of it.
        CircularProgressIndicator(
            progress = { floatState.value },
            modifier = Modifier.matchParentSize(),
            color = KxColor.colorPrimary,
            strokeWidth = 4.dp,
            trackColor = Color(0x72FFFFFF),
            strokeCap = StrokeCap.Round,
        )
    }
}

/**
 * 普通的录制按钮
 */
@Composable
private fun RecordCommonButton(
    modifier: Modifier = Modifier
) {
    // Three layers: a 74 dp translucent white circle, a dark disc inset 4 dp, and a white disc
    // inset a further 5 dp, so thin light and dark rings show around the centre.
    Box(
        modifier = Modifier
            .size(74.dp)
            .clip(CircleShape)
            .background(Color(0x72FFFFFF)),
        contentAlignment = Alignment.TopStart
    ) {
        Box(
            modifier = Modifier
                .matchParentSize()
                .padding(4.dp)
                .clip(CircleShape)
                .background(Color(0x66000000)),
            contentAlignment = Alignment.Center
        ) {
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .padding(5.dp)
                    .clip(CircleShape)
                    .background(Color.White),
            )
        }
    }
}
