/*
 * Shows stored story messages as swipe-to-delete rows, or an empty-state placeholder when there
 * are none. MessageScreen collects MessageVM's message flow, turns each database row into
 * MessageItemData and gives each row a RevealState. CloseOthers reads those states through one
 * shared map, so starting a swipe on one row snaps every other open row back. On each ON_START the
 * screen reports a show event with the total and unread counts, then marks all messages read. Row
 * and picture taps open the story detail, and the delete action removes the message through the
 * view model.
 */
package com.jaltabex.lxy.story.visit.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.jaltabex.compose.theme.KxColor
import com.jaltabex.compose.ui.RevealDirection
import com.jaltabex.compose.ui.RevealState
import com.jaltabex.compose.ui.RevealValue
import com.jaltabex.compose.ui.KxTopAppBar
import com.jaltabex.compose.ui.rememberRevealState
import com.jaltabex.compose.ui.resetFast
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.story.R
import com.jaltabex.lxy.story.data.StoryFromType
import com.jaltabex.lxy.story.db.KxDatabase
import com.jaltabex.lxy.story.detail.StoryDetailActivity
import com.jaltabex.lxy.story.visit.MessageItemData
import com.jaltabex.lxy.story.visit.MessageSwipeDeleteUI
import com.jaltabex.lxy.story.visit.MessageVM

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import unnamed.EmojiCompatHelper
import unnamed.DateFormatUtils

/**
 * Closes every other open row once the given row starts moving. A row counts as swiping whenever
 * its drag progress is anything other than 1f, so the effect restarts only when that flag flips.
 * On the flip to true it calls resetFast on each map entry whose value is not Default and whose
 * key differs from index; the flip back to false does nothing.
 */
@Composable
private fun CloseOthers(index: Int, progress: Float, listStateMap: Map<Int, RevealState>) {
    val swiping = rememberUpdatedState(newValue = progress != 1f)
    LaunchedEffect(swiping.value) {
        if (!swiping.value) return@LaunchedEffect
        listStateMap.filter { (_, st) -> st.anchoredDraggableState.currentValue != RevealValue.Default }
            .forEach { (st, state) ->
                if (st != index) state.resetFast()
            }
    }
}

/**
 * Empty-state placeholder: an image above a grey, centred caption.
 */
@Composable
@Preview
private fun EmptyMsgUI(modifier: Modifier = Modifier) {
    Column(modifier = modifier, verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        Image(painter = painterResource(id = R.drawable.img_empty_no_body), contentDescription = null)
        Text(
            text = "暂无消息",
            color = KxColor.tvGrey,
            fontSize = 14.sp,
            fontWeight = FontWeight(400),
            textAlign = TextAlign.Center,
            lineHeight = 22.sp
        )
        // The fixed bottom spacer lifts the centred image and caption above the vertical middle of
        // the available height.
        Spacer(modifier = Modifier.height(220.dp))
    }
}

/**
 * Screen entry point; onBackClick is passed straight to the top bar's back action.
 */
@Composable
fun MessageScreen(modifier: Modifier = Modifier, onBackClick: () -> Unit = {}) {
    val context = LocalContext.current
    val vm: MessageVM = viewModel()
    // Each database row becomes one MessageItemData; a missing nickname becomes an empty string
    // and the timestamp is formatted through DateFormatUtils. Until the first list arrives the
    // state holds an empty list, so the empty placeholder shows first.
    val messages by vm.fetchAllMessages(context).map { rows ->
        rows.map {
            val name = it.userNickName ?: ""
            val timeStamp = DateFormatUtils.formatTime(it.createTimestamp, context)
            // Message types 2 and 4 show fixed captions in place of the row's content; every other
            // type shows its content as stored.
            val content = when (it.msgType) {
                2 -> "赞了你的瞬间"
                4 -> "关注了你"
                else -> it.content
            }
            MessageItemData(
                it.userAvatarUrl,
                name,
                timeStamp,
                content,
                it.msgType,
                it.storyPicUrl,
                it.contentUid,
                it.storyId,
                it.storyUid,
                it.msgId
            )
        }
    }.collectAsStateWithLifecycle(initialValue = listOf())

    // Row reveal states keyed by list position. Rows add themselves during composition, and
    // CloseOthers reads the map to find open rows.
    var listStateMap = remember { mutableMapOf<Int, RevealState>() }
    val scope = rememberCoroutineScope()
    // Runs on every ON_START, so each return to the screen reports the counts again and marks the
    // messages read again.
    LifecycleEventEffect(Lifecycle.Event.ON_START) {
        EmojiCompatHelper.setup(context)
        val db = KxDatabase.getDatabase(context.applicationContext)
        val countJob = scope.launch {
            // The unread count starts before the delayed mark-as-read below, so it can still see
            // the unread rows. "num" uses the first list emitted by the database.
            try {
                val unread = db.storyMsgDao().fetchAllUnReadMsgCount()
                val num = vm.fetchAllMessages(context).first().size
                getAppManager().monitor.event.onEvent(
                    EventId.KX_STORY_NOTIFICATION_SHOW,
                    EventReportType.SHOW,
                    mapOf("num" to num, "unread_nume" to unread)
                )
            } catch (e: Throwable) {
                // Catching here lets countJob finish normally, so the join below still returns and
                // the mark-as-read step runs even when counting or reporting fails.
                e.printStackTrace()
            }
        }
        scope.launch {
            // The flags are cleared only after the unread count above has finished.
            countJob.join()
            delay(200)
            db.storyMsgDao().updateAllToRead()
        }
    }

    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The top-bar menu shows only while there are messages; its action asks the view model to
        // clear unread messages.
        KxTopAppBar(
            title = "消息",
            showMore = messages.isNotEmpty(),
            colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent),
            onMenuClick = {
                vm.clearUnReadMessages(context)
            },
            onBackClick = onBackClick
        )
        if (messages.isEmpty()) {
            EmptyMsgUI(Modifier.fillMaxSize())
        } else {
            LazyColumn {
                itemsIndexed(messages) { index, item ->
                    val state = key(item.msgId) { rememberRevealState(directions = setOf(RevealDirection.EndToStart)) }
                    // The state is remembered under the message id, so it stays with that message
                    // when rows shift. The map entry, though, is overwritten by whichever row
                    // currently sits at this index.
                    listStateMap[index] = state
                    CloseOthers(index, state.anchoredDraggableState.progress, listStateMap)
                    MessageSwipeDeleteUI(state = state, data = item, onAvatarClick = {
                        // 这里不做处理
                    }, onItemClick = {
                        if (!item.storyId.isNullOrEmpty()) {
                            // A null storyUid becomes an empty string and a storyId that is not a
                            // number becomes 0L; for example "12ab" opens story 0. Rows without a
                            // storyId ignore the tap.
                            StoryDetailActivity.actionStart(
                                context,
                                item.storyUid ?: "",
                                item.storyId.toLongOrNull() ?: 0L,
                                StoryFromType.StoryDetailForPushMsg,
                                item.type
                            )
                            // Only the row tap reports a click event; the picture tap below opens
                            // the same detail without reporting.
                            getAppManager().monitor.event.onClick(
                                EventId.KX_STORY_NOTIFICATION_CLICK,
                                mapOf(
                                    "type" to item.type,
                                    "msg_id" to item.msgId,
                                    "fuid" to item.userId,
                                    "story_id" to item.storyId
                                )
                            )
                        }
                    }, onPicClick = {
                        if (!item.storyId.isNullOrEmpty()) {
                            StoryDetailActivity.actionStart(
                                context,
                                item.storyUid ?: "",
                                item.storyId.toLongOrNull() ?: 0L,
                                StoryFromType.StoryDetailForPushMsg,
                                item.type
                            )
                        }
                    }) {
                        // Trailing lambda for the swipe's delete action, which removes the message
                        // by its msgId.
                        vm.deleteItemByMsgId(context, item.msgId)
                    }
                }
            }
        }
    }
}

/**
 * Preview renders the full screen filling the frame.
 */
@Composable
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
private fun PreviewMessageScreen() {
    MessageScreen(modifier = Modifier.fillMaxSize())
}
