/*
 * Renders the Discover tab as a scrolling list of cells taken from the view model, and sends taps
 * on those cells to the matching screen, reporting a click event with badge state for each one.
 * DiscoverCompose reads vm.cellList and draws each enabled cell as either a divider or a card. A
 * card tap goes to jumpByDiscoverItem, which picks a jump helper by the cell's tag and then calls
 * the matching vm set...Show method. The composable calls vm.refresh(true) once when it enters
 * composition, starts the TBox countdown on every resume and cancels it when it leaves
 * composition.
 */
package com.jaltabex.main.maintab.discover

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.jaltabex.lxy.ai.DeepSeekFrom
import com.jaltabex.lxy.ai.WorkShopSource
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.moments.MomentsMainActivity
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.story.StoryActivity
import com.jaltabex.lxy.uikit.R
import com.jaltabex.tk.kernel.jvm.Logger
import unnamed.AiIntimacyUrlProvider

@Composable
fun DiscoverCompose(vm: DiscoverVM2) {
    val context = LocalContext.current
    val resumed = remember { mutableStateOf(false) }

    // The clip comes before the background so the white fill stays inside the rounded top corners;
    // the bottom corners stay square.
    Box(
        modifier = Modifier
            .clip(
                //指定上方两个角的圆角弧度
                RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp)
            )
            .background(Color(0xFFFFFFFF)),
        contentAlignment = Alignment.TopStart
    ) {
        // A scrolling Column composes every cell at once rather than lazily, so the list can be
        // taller than the screen.
        Column(
            modifier = Modifier
                .padding(0.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Each entry is unwrapped through value, and cells whose enable flag is false draw
            // nothing.
            vm.cellList.forEach { item ->
                if (item.value.enable) {
                    // A divider tag gives a 3dp separator instead of a card, so it can never be
                    // tapped or reach jumpByDiscoverItem.
                    if (item.value.tag == DiscoverCellTag.HorizontalDivider) {
                        HorizontalDivider(
                            modifier = Modifier,
                            thickness = 3.dp,
                            color = colorResource(id = R.color.new_ui_color_D25),
                        )
                    } else {
                        // The tapped item, the current context and vm go to the dispatcher.
                        DiscoverItemCard(item) { itemData ->
                            jumpByDiscoverItem(context, vm, itemData)
                        }
                    }
                }

                // This check sits outside the enable check, so disabled RedEnvelope2 cells also
                // enter the logger; the logger checks enable itself before reporting anything.
                if (item.value.tag == DiscoverCellTag.RedEnvelope2) {
                    RedEnvelope2EntranceShowEventLog(item.value)
                }
            }
        }

        // Runs on every ON_RESUME, so coming back from any screen opened here restarts the TBox
        // countdown.
        LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
            resumed.value = true
            vm.startTBoxCountDown()
        }

        // Keyed on null, so the effect is set up once, and onDispose runs only when
        // DiscoverCompose leaves the composition; pausing alone does not cancel the countdown.
        DisposableEffect(null) {
            onDispose {
                vm.cancelTBoxCountDown()
            }
        }
    }

    // Keyed on null, so refresh(true) runs once per entry into composition, not on each
    // recomposition or resume.
    LaunchedEffect(null) {
        vm.refresh(true)
    }
}

@Composable
private fun RedEnvelope2EntranceShowEventLog(item: DiscoverItem) {
    // hasShow is remembered across recompositions, so a new item instance that relaunches the
    // effect does not report a second time.
    val hasShow = remember { mutableStateOf(false) }
    // Keyed on item, so a cell that was disabled and later arrives enabled still gets its single
    // show event.
    LaunchedEffect(item) {
        if (!hasShow.value && item.enable) {
            appManager.monitor.event.onEvent(EventId.KX_PBVALUE_ENTRANCE_SHOW, EventReportType.SHOW)
            hasShow.value = true
        }
    }
}

/**
 * Opens the deep-seek entry with model 0, then reports that same model value in the click event.
 */
fun jumpAiDeepSeek() {
    val model = 0
    appManager.ai.deepSeek.open(model, null, DeepSeekFrom.FROM_DISCOVER)
    val map = hashMapOf<String, Any>(
        "model" to model,
    )
    appManager.monitor.event.onClick(EventId.KX_AI_INPUTCONTAINER_CLICK, map)
}

fun jumpAiWorkShop(data: DiscoverItem) {
    appManager.ai.workShop.open(WorkShopSource.EXPLORE)
    val map = hashMapOf<String, Any>(
        "is_badge_red" to if (data.showRedDot()) 1 else 0,
    )
    appManager.monitor.event.onEvent(EventId.KX_EXPLORE_AIWS_CLICK, EventReportType.CLICK, map)
}

/**
 * Moments has no follow-up vm call; each other handled tag calls its vm set...Show method after
 * the jump, and any unhandled tag is only logged.
 */
fun jumpByDiscoverItem(context: Context, vm: DiscoverVM2, data: DiscoverItem) {
    when (data.tag) {
        DiscoverCellTag.Moments -> {
            jumpMoment(context, data)
        }

        DiscoverCellTag.Story -> {
            jumpStory(context, data)
            vm.setStoryShow()
        }

        DiscoverCellTag.WantMeet -> {
            jumpWantMeet(context, data)
            vm.setWantMeetShow()
        }

        DiscoverCellTag.PeopleNearby -> {
            jumpNearby(context, data)
            vm.setNearbyShow()
        }

        DiscoverCellTag.Reward -> {
            jumpTBox(context, data)
            vm.setTBoxShow()
        }

        // setRedEnvelopeShow runs even when jumpRedEnvelope did nothing because actionUrl was null
        // or empty.
        DiscoverCellTag.RedEnvelope -> {
            jumpRedEnvelope(context, data)
            vm.setRedEnvelopeShow()
        }

        DiscoverCellTag.RedEnvelope2 -> {
            jumpRedEnvelope2(context, data)
            vm.setRedEnvelope2Show()
        }

        DiscoverCellTag.AiWorkShop -> {
            jumpAiWorkShop(data)
            vm.setAiWorkShopShow()
        }

        DiscoverCellTag.AiDeepSeek -> {
            jumpAiDeepSeek()
            vm.setAiDeepSeekShow()
        }

        else -> {
            Logger.log("jump error!!")
        }
    }
}

/**
 * is_badge_num and is_badge_meta are separate flags; for example, 3 pending with no dot gives 1
 * and 0, and 0 pending with a dot gives 0 and 1.
 */
fun jumpMoment(context: Context, data: DiscoverItem) {
    val intent = Intent(context, MomentsMainActivity::class.java)
    context.startActivity(intent)
    val map = hashMapOf<String, Any>(
        "is_badge_num" to if (data.showRedNum() > 0) 1 else 0,
        "is_badge_meta" to if (data.showRedDot()) 1 else 0,
    )
    appManager.monitor.event.onEvent(EventId.KX_EXPLORE_FEEDS_CLICK, EventReportType.CLICK, map)
}

fun jumpNearby(context: Context, data: DiscoverItem) {
    val intent = appManager.intentHandler.getNearbyIntent(3, false)
    context.startActivity(intent)
    val map = hashMapOf<String, Any>(
        "is_badge_red" to if (data.showRedDot()) 1 else 0,
    )
    appManager.monitor.event.onEvent(EventId.KX_EXPLORE_NEARBY_CLICK, EventReportType.CLICK, map)
}

/**
 * When actionUrl is null or empty, no page opens and no click event is sent.
 */
fun jumpRedEnvelope(context: Context, data: DiscoverItem) {
    val url = data.actionUrl
    if (!url.isNullOrEmpty()) {
        val intent = appManager.webview.getFullScreenWebIntent(url)
        context.startActivity(intent)
        val map = hashMapOf<String, Any>(
            "is_badge_red" to if (data.showRedDot()) 1 else 0,
        )
        appManager.monitor.event.onEvent(EventId.KX_EXPLORE_REDPACKET_CLICK, EventReportType.CLICK, map)
    }
}

/**
 * Same flow as jumpRedEnvelope, but it reports KX_PBVALUE_ENTRANCE_CLICK, which pairs with the
 * show event logged for this cell.
 */
fun jumpRedEnvelope2(context: Context, data: DiscoverItem) {
    val url = data.actionUrl
    if (!url.isNullOrEmpty()) {
        val intent = appManager.webview.getFullScreenWebIntent(url)
        context.startActivity(intent)
        val map = hashMapOf<String, Any>(
            "is_badge_red" to if (data.showRedDot()) 1 else 0,
        )
        appManager.monitor.event.onEvent(EventId.KX_PBVALUE_ENTRANCE_CLICK, EventReportType.CLICK, map)
    }
}

fun jumpStory(context: Context, data: DiscoverItem) {
    // StoryActivity.launch builds and starts the activity itself, so no intent is created here.
    StoryActivity.launch(context)
    val map = hashMapOf<String, Any>(
        "is_badge_num" to if (data.showRedNum() > 0) 1 else 0,
        "is_badge_meta" to if (data.showRedDot()) 1 else 0,
    )
    appManager.monitor.event.onEvent(EventId.KX_EXPLORE_STORY_CLICK, EventReportType.CLICK, map)
}

/**
 * The target URL comes from AiIntimacyUrlProvider, not from data.actionUrl, so this entry opens even when
 * the item has no URL.
 */
fun jumpTBox(context: Context, data: DiscoverItem) {
    val map = hashMapOf<String, Any>(
        "is_badge_red" to if (data.showRedDot()) 1 else 0,
    )
    // Unlike the red envelope jumps, this passes a second argument, true, to
    // getFullScreenWebIntent.
    val intent = appManager.webview.getFullScreenWebIntent(AiIntimacyUrlProvider.getRewardTaskUrl(), true)
    context.startActivity(intent)
    appManager.monitor.event.onEvent(EventId.KX_EXPLORE_BOUNTY_CLICK, EventReportType.CLICK, map)
}

fun jumpWantMeet(context: Context, data: DiscoverItem) {
    val intent = appManager.intentHandler.getWantMeetIntent(1, false)
    context.startActivity(intent)
    val map = hashMapOf<String, Any>(
        "is_badge_red" to if (data.showRedDot()) 1 else 0,
    )
    appManager.monitor.event.onEvent(EventId.KX_EXPLORE_WANTMEET_CLICK, EventReportType.CLICK, map)
}
