/*
 * Shows a memorial page for one AI contact: a three-column grid of memorial items under a header,
 * or the header above an empty placeholder when there are no items. MemorialPage asks MemorialVM
 * to load data for aiUid, collects its pageData flow and keeps the tapped item in local state. A
 * tap opens MedalItemDetailSheet, a bottom sheet whose actions either close only the sheet
 * (onDismiss) or call the caller's onDismiss through onFinish. Show and click events are reported
 * through appManager.monitor, and the opt-in covers the experimental Material 3 sheet APIs.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.jaltabex.lxy.ai.virtual.memorial

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.util.fastJoinToString
import androidx.lifecycle.viewmodel.compose.viewModel
import coil3.compose.rememberAsyncImagePainter
import com.jaltabex.compose.noRippleClickable
import com.jaltabex.compose.theme.KxColor
import com.jaltabex.lxy.ai.AI_GUARD_SOURCE
import com.jaltabex.lxy.ai.virtual.AiIntimateActivity
import com.jaltabex.lxy.ai.virtual.EmptyContent
import com.jaltabex.lxy.ai.virtual.IntimateHeaderRegion
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun MemorialPage(modifier: Modifier = Modifier, aiUid: String, onDismiss: () -> Unit = {}) {
    val memorialVM: MemorialVM = viewModel()
    // Keyed on the view model, so the load runs once per view model instance rather than on each
    // recomposition; a new aiUid alone does not start another load.
    LaunchedEffect(memorialVM) {
        memorialVM.mockDate(aiUid)
    }
    // showItemDetail and clickItem together decide whether the sheet shows; a tap sets both, but
    // dismissing resets only the flag, so clickItem keeps the last tapped item.
    var showItemDetail by remember {
        mutableStateOf(false)
    }
    var clickItem: MemorialItemData? by remember {
        mutableStateOf(null)
    }
    val pageData by memorialVM.pageData.collectAsState()

    Column(
        modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val dataList = pageData?.list
        // A null pageData, a null list and an empty list all take this branch; while pageData is
        // null the header is given null.
        if (dataList.isNullOrEmpty()) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 15.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                IntimateHeaderRegion(pageData?.header)
                Spacer(Modifier.height(15.dp))
                EmptyContent()
            }
        } else {
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // The header spans all three columns through maxLineSpan, so it scrolls with the
                // grid instead of staying fixed above it.
                item(span = {
                    GridItemSpan(maxLineSpan)
                }) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 15.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        IntimateHeaderRegion(pageData?.header)
                        Spacer(Modifier.height(15.dp))
                    }
                }
                pageData?.list?.let { l ->
                    items(l.size) { i ->
                        val data = l[i]
                        MemorialItem(data) {
                            showItemDetail = true
                            clickItem = data
                        }
                    }
                    // 底部占位
                    items(3) {
                        // These spacers flow after the last item like any other cell, so they may
                        // first fill the rest of its row before starting a new one.
                        Spacer(modifier = Modifier.size(90.dp))
                    }
                }
            }
        }
    }
    // The sheet composes only when the flag is set and an item has been tapped; with a null
    // clickItem nothing is shown even if the flag is true.
    if (showItemDetail) {
        clickItem?.let {
            MedalItemDetailSheet(
                aiUid,
                it,
                onDismiss = {
                    showItemDetail = false
                },
                onFinish = onDismiss,
            )
            // Keyed on null, so the click event fires once each time this branch enters
            // composition; closing and reopening the sheet reports it again.
            LaunchedEffect(null) {
                appManager.monitor.event.onClick(
                    EventId.KX_AIHUMAN_RELATION_MEMENTO_CLICK,
                    mapOf("aiuid" to aiUid, "mementoid" to it.memorialId)
                )
            }
        }
    }
    val context = LocalContext.current
    // Keyed on pageData, so a show event is sent for every new page value and skipped while it is
    // null.
    LaunchedEffect(pageData) {
        pageData?.let { data ->
            val source = if (context is AiIntimateActivity) {
                // The source is read only when the current context is that activity itself; any
                // other context reports an empty string.
                context.pageSource
            } else {
                ""
            }
            // mementoidlist joins the ids of unlocked items with commas, e.g. items a (unlocked),
            // b (locked), c (unlocked) give "a,c"; it is empty when none are unlocked and null
            // when the list is null.
            appManager.monitor.event.onEvent(
                eventId = EventId.KX_AIHUMAN_RELATION_MEMENTO_SHOW,
                type = EventReportType.SHOW,
                data = mapOf(
                    "aiuid" to aiUid,
                    "source" to source,
                    "mementoidlist" to data.list?.filter { it.unlocked }?.map { it.memorialId }?.fastJoinToString(","),
                )
            )
        }
    }
}

@Composable
private fun MedalItemDetailSheet(
    aiUid: String,
    data: MemorialItemData,
    onDismiss: () -> Unit = {},
    onFinish: () -> Unit = {}
) {
    // Skipping the partial state makes the sheet open straight to full height, which suits the
    // fillMaxSize detail screen.
    val modalBottomSheetState =
        rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // A swipe or outside tap closes only the sheet, by resetting the caller's showItemDetail; the
    // page itself stays.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = modalBottomSheetState,
        shape = RectangleShape
    ) {
        MedalDetailScreen(
            Modifier
                .fillMaxSize(),
            data,
            onPlayClick = {
            },
            onChatHistoryClick = {
                appManager.chat.backToChatHistory(context, aiUid, data.mid) {
                    // The page finishes only when the callback reports true; on false the sheet
                    // stays open.
                    if (it) {
                        onFinish()
                    }
                }
            },
            onClose = onFinish,
            onGetClick = {
                scope.launch {
                    when {
                        // Only items whose title equals this literal take the star-guard path;
                        // every other item just finishes the page.
                        data.title == "同心锁" -> {
                            // A contact missing from the cache falls through to onFinish through
                            // the elvis operator.
                            appManager.contact.getContactFromCache(aiUid)
                                ?.let { aiContact ->
                                    if (aiContact.isAiStarGuard) {
                                        // 已经是明星守护
                                        onFinish()
                                    } else {
                                        appManager.ai.starGuard.open(
                                            AI_GUARD_SOURCE.LOVE_LOCK,
                                            aiContact
                                        )
                                        // The pause runs in a scope tied to this composable; if
                                        // the sheet leaves composition first, the coroutine is
                                        // cancelled and onDismiss is not called.
                                        delay(600)
                                        onDismiss()
                                    }
                                } ?: onFinish()
                        }
                        else -> {
                            onFinish()
                        }
                    }
                }
            },
            onBackClick = onDismiss,
        )
    }
}

@Composable
private fun MemorialItem(data: MemorialItemData, onClick: () -> Unit = {}) {
    // The whole column, image and title, is the tap target.
    Column(
        modifier = Modifier.noRippleClickable(onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The 90dp image size matches the bottom spacers, and Crop fills the square even when the
        // thumbnail has another aspect ratio.
        Image(
            painter = rememberAsyncImagePainter(data.iconThumbUrl),
            modifier = Modifier.size(90.dp),
            contentScale = ContentScale.Crop,
            contentDescription = ""
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = data.title,
            color = KxColor.tvGrey,
            fontSize = 14.sp,
            fontWeight = FontWeight(400),
            textAlign = TextAlign.Center
        )
    }
}


@Preview
@Composable
private fun PreviewMemorial() {
    // The preview passes an empty aiUid, so the page renders whatever MemorialVM loads for that
    // value.
    MemorialPage(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White), aiUid = ""
    )
}
