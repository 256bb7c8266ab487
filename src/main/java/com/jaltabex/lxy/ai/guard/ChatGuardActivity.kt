/*
 * Shows the intimacy ranking screen for one AI human, with a guard entry at the bottom. The
 * activity reads the AI uid from the intent and asks ChatGuardVM to load data. It loads again
 * whenever an AiStarGuardEvent arrives on the event bus, which it listens to between onCreate and
 * onDestroy. ChatGuardScreen collects the view model's top-info and user-list flows, passes the
 * first three entries to AwardTableUI and the rest to a lazy list, and overlays a guard button
 * while the cached contact is not yet guarded. A nested scroll connection makes upward drags
 * scroll the outer column before the inner list moves.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package com.jaltabex.lxy.ai.guard

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.AiStarGuardEvent
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.jaltabex.compose.ui.KxTopAppBar
import com.jaltabex.lxy.ai.AI_GUARD_SOURCE
import com.jaltabex.lxy.ai.virtual.EmptyContent
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.uikit.R
import kotlin.math.abs
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ChatGuardActivity : BaseActionBarActivity() {

    companion object {

        /**
         * 启动页面时携带的AI智能人uid的key
         */
        const val INTENT_KEY_AI_UID = "intent_key_ai_uid"
        /**
         * Intent key for where the page was opened from; when absent the source falls back to
         * "mainProfile" and is only used in the show report.
         */
        const val INTENT_KEY_FROM_SOURCE = "intent_key_from_source"
    }

    /**
     * Activity-scoped view model; the viewModel<ChatGuardVM>() call inside ChatGuardScreen
     * resolves to this same instance because the activity is the composition's
     * ViewModelStoreOwner.
     */
    private val viewModel by viewModels<ChatGuardVM>()
    private val pageId = 1513

    override fun getPageId(): Int {
        return pageId
    }

    /**
     * Delivered on the main thread and reloads using the event's own aiUid, so the data can switch
     * to an AI other than the one in the launch intent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAiStarGuardEvent(event: AiStarGuardEvent) {
        viewModel.fetchGuardData(event.aiUid)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration is paired with the unregister in onDestroy; without it the activity would
        // stay referenced by the bus after it finishes.
        EventBusHelper.getInstance().register(this)
        // A missing uid throws and crashes the launch, so every caller must put INTENT_KEY_AI_UID.
        val aiUid = intent.getStringExtra(INTENT_KEY_AI_UID) ?: throw IllegalStateException("Ai智能人的uid不能为null")
        val source = intent.getStringExtra(INTENT_KEY_FROM_SOURCE) ?: "mainProfile"
        viewModel.fetchGuardData(aiUid)
        setContent {
            // Providing null for LocalOverscrollConfiguration turns off the overscroll effect for
            // the whole screen; this API is why the file opts into ExperimentalFoundationApi.
            CompositionLocalProvider(
                LocalOverscrollConfiguration provides null,
            ) {
                ChatGuardScreen(
                    modifier = Modifier.fillMaxSize(), onBack = { finish() })
            }
            // Reports the page show with the AI uid and the resolved source.
            appManager.monitor.event.onEvent(
                EventId.KX_AIHUMAN_FRIENDLINESSRANK_SHOW,
                EventReportType.SHOW,
                mapOf(
                    "aihumanId" to aiUid,
                    "source" to source
                )
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.getInstance().unregister(this)
    }
}

/**
 * @description: 亲密度排行榜 + 守护入口
 */
@Composable
fun ChatGuardScreen(
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
) {
    // Children are drawn in order, so the 330dp gradient sits behind the bar and content column.
    Box(
        Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        GradientBg(
            Modifier
                .fillMaxWidth()
                .height(330.dp)
        )
        Column(
            modifier,
        ) {
            KxTopAppBar(
                Modifier,
                "亲密度排行榜",
                false,
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent),
                onBackClick = onBack
            )
            // weight(1f) gives this box all the height left under the top bar; the floating guard
            // button is aligned to its bottom.
            Box(
                Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                val scrollState = rememberScrollState()
                val listState = rememberLazyListState()
                val connection = rememberAwardScrollConnection(scrollState, listState)

                val vm = viewModel<ChatGuardVM>()
                val aiHumanInfo = vm.topDataFlow.collectAsState().value
                // Null when aiHumanInfo is null or the contact is not in cache; every guard UI
                // below is hidden in that case.
                val data = getAppManager().contact.getContactFromCache(aiHumanInfo?.userId)
                val list = vm.userListFlow.collectAsState().value
                // A null list means nothing has loaded yet and nothing is drawn; an empty list
                // shows the error state only when vm.isError is set.
                if (list != null) {
                    if (list.isEmpty()) {
                        if (vm.isError) {
                            EmptyContent(R.drawable.ic_load_state_error, "加载错误")
                        } else {
                            EmptyContent()
                        }
                    } else {
                        Column(Modifier
                            .matchParentSize()
                            .verticalScroll(scrollState)
                        ) {
                            GuardTopUI(
                                Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 15.dp),
                                aiHumanInfo
                            )

                            // verticalScroll gives children unbounded height, so this fixed height
                            // is what lets the weighted list box below be measured; for an 800dp
                            // screen it is 744dp.
                            Column(
                                Modifier
                                    .height(LocalConfiguration.current.screenHeightDp.dp - 56.dp)
                                    .nestedScroll(connection)
                            ) {
                                AwardTableUI(
                                    Modifier
                                        .fillMaxWidth(),
                                    list.take(3)
                                )
                                Box(
                                    Modifier
                                        .fillMaxWidth()
                                        .weight(1f)
                                ) {
                                    if (list.size > 3) {
                                        LazyColumn(
                                            state = listState
                                        ) {
                                            // takeLast(size - 3) is everything after the top
                                            // three, so ranks start at 4: index 0 shows rank 4.
                                            itemsIndexed(list.takeLast(list.size - 3)) { index, item ->
                                                AwardUserItem(index + 3 + 1, item)
                                            }
                                        }
                                    }
                                    // The fade strip appears once the first visible row is
                                    // scrolled by at least one pixel and disappears whenever a row
                                    // lines up exactly at the top.
                                    val scrollOffset = remember {
                                        derivedStateOf {
                                            listState.firstVisibleItemScrollOffset
                                        }
                                    }
                                    if (scrollOffset.value > 0) { //滚动列表
                                        Box(
                                            Modifier
                                                .fillMaxWidth()
                                                .height(30.dp)
                                                .background(
                                                    Brush.verticalGradient(
                                                        listOf(Color.White, Color.Transparent)
                                                    )
                                                )
                                        )
                                    }
                                }

                                //守护按钮
                                if (data != null) {
                                    // Spacer that keeps the bottom rows clear of the overlay
                                    // button: 95dp when currentIndex is in 1..50, otherwise 140dp,
                                    // which matches the taller overlay; a null currentIndex is not
                                    // in the range and gets 140dp.
                                    if (!data.isAiStarGuard) {
                                        Box(
                                            Modifier.height(
                                                if (aiHumanInfo?.currentIndex in 1..50) 95.dp else 140.dp
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

                //守护者星星和按钮
                if (data != null) {
                    // The overlay is shown only for an unguarded contact and never while the view
                    // model reports an error.
                    if (!data.isAiStarGuard) {
                        if (!vm.isError) {
                            // Starts false so the overlay is 95dp high until the delayed effect
                            // grows it to 140dp.
                            var showAnim by remember { mutableStateOf(false) } //仅仅在动画可见之后添加图片
                            Box(
                                Modifier
                                    .fillMaxWidth()
                                    .align(Alignment.BottomCenter)
                                    .height(if (showAnim) 140.dp else 95.dp),
                                contentAlignment = Alignment.BottomCenter
                            ) {
                                // For ranks outside 1..50, or no rank, the constant key runs the
                                // effect once while in composition; after 300ms it shows Starlight
                                // above the button.
                                if (!(aiHumanInfo?.currentIndex in 1..50)) {
                                    LaunchedEffect(null) {
                                        delay(300)
                                        showAnim = true
                                    }
                                    if (showAnim) {
                                        Box(
                                            Modifier
                                                .align(Alignment.TopCenter)
                                                .padding(top = 15.dp)
                                        ) {
                                            Starlight()
                                        }
                                    }
                                }
                                // Opens the guard flow tagged as coming from the intimacy ranking
                                // with the cached contact, then reports the click with that
                                // contact's uid.
                                StarGuardButton(
                                    onClick = {
                                        getAppManager().ai.starGuard.open(
                                            AI_GUARD_SOURCE.INTIMACY_RANKING, data
                                        )
                                        getAppManager().monitor.event.onClick(
                                            EventId.KX_AIHUMAN_FRIENDLINESSRANK_GUARD_CLICK, mapOf(
                                                "aihumanId" to data.uid
                                            )
                                        )
                                    }
                                )
                            }
                        }
                    }
                }
            }

        }
    }
}

/**
 * Handles only upward drags (negative y) while the lazy list still shows its first item: if the
 * outer column can scroll forward, it scrolls by the same amount and the whole delta is consumed
 * so the list stays put. For example, a drag of -20px moves the outer column 20px and returns (0,
 * -20). Every other drag returns Offset.Zero and is left to the list.
 */
@Composable
private fun rememberAwardScrollConnection(
    scrollState: ScrollState,
    lazyListState: LazyListState,
): NestedScrollConnection {
    // onPreScroll cannot suspend, so scrollBy is launched here and runs after the delta has
    // already been reported as consumed.
    val scope = rememberCoroutineScope()
    // Remembered without keys; this is stable because both states passed in are themselves
    // remembered by the caller.
    return remember {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                return if (available.y < 0 && lazyListState.firstVisibleItemIndex == 0) {
                    if (scrollState.canScrollForward) {
                        scope.launch {
                            scrollState.scrollBy(abs(available.y))
                        }
                        //消费所有事件
                        return Offset(0f, available.y)
                    } else {
                        Offset.Zero
                    }
                } else Offset.Zero
            }
        }
    }
}

@Preview
@Composable
private fun PreviewGuardScreen() {
    ChatGuardScreen(Modifier) {}
}
