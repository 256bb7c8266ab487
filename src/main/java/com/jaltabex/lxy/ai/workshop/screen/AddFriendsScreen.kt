/*
 * Builds the invite-friends page. A row of four share cards sits above a white panel that shows
 * reward records. Each card click goes through onEntryClick to Activity.jumpShare, which drops
 * rapid repeat clicks using a lastClickTime state shared by all cards, fetches a link from the
 * view model and routes it by the entry id. The panel observes the view model's loading and record
 * LiveData. On ON_CREATE the screen sets loading, loads records on the IO dispatcher, toasts any
 * CodesException message, then clears loading. Records render as a vertical timeline of
 * AddFriendsStatusItemView rows, capped at five until the user expands the list.
 */
package com.jaltabex.lxy.ai.workshop.screen

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import coil3.compose.AsyncImage
import com.jaltabex.compose.noRippleClickable
import com.jaltabex.compose.theme.KxColor
import com.jaltabex.compose.ui.KxTopAppBar
import com.jaltabex.lxy.ai.R
import com.jaltabex.lxy.ai.workshop.AiWorkShopAddFriendsVM
import com.jaltabex.lxy.ai.workshop.ui.LoadingLayout
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.utils.ShareUtils
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.applicationContext
import com.jaltabex.tk.kernel.jvm.CodesException
import com.jaltabex.tk.kernel.jvm.CurrentTime
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.IntentUtils
import unnamed.CustomToast
import unnamed.ClipboardUtils
import unnamed.LogUtil

@Composable
fun AddFriends_Screen(backClick: () -> Unit) {

    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so recompositions
    // and the ON_CREATE loader below all work on the same object and its LiveData.
    val vm = viewModel<AiWorkShopAddFriendsVM>()

    val scope = rememberCoroutineScope()

    val context = LocalContext.current

    // Each entry's first value is the share type that jumpShare switches on (1 WeChat, 2 QQ, 3
    // copy, 4 SMS). The list order only sets display order, which is why SMS with id 4 comes
    // first.
    val entries = listOf(
        ItemAddFriendsEntry(4, "手机短信", R.drawable.ic_ai_add_friends_sms),
        ItemAddFriendsEntry(1, "微信好友", R.drawable.ic_ai_add_friends_wechat),
        ItemAddFriendsEntry(2, "QQ好友", R.drawable.ic_ai_add_friends_qq),
        ItemAddFriendsEntry(3, "复制口令", R.drawable.ic_ai_add_friends_link),
    )

    // One remembered timestamp is passed to every card, so the 500 ms click gap applies across all
    // four entries, not per entry.
    val lastClickTime = remember {
        mutableStateOf(0L)
    }

    Column(
        modifier = Modifier.fillMaxHeight().background(KxColor.bgF2F5F9),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        KxTopAppBar(
            Modifier,
            "邀请添加认识的好友",
            false,
            colors = TopAppBarDefaults.topAppBarColors().copy(containerColor = Color.Transparent),
            onBackClick = backClick
        )

        Spacer(modifier = Modifier.height(10.dp))

        Text(
            "邀请认识的人来口信，并添加为好友，\n即可获得算力",
            style = TextStyle(
                color = KxColor.tvGrey,
                fontSize = 13.sp,
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Center
            ),
            modifier = Modifier.fillMaxWidth()
        )

        Spacer(modifier = Modifier.height(15.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {
            entries.forEach { item ->
                AddFriendsEntryCard(
                    modifier = Modifier.weight(1f),
                    entry = item,
                    onClick = remember(scope, vm, context, item) { { onEntryClick(context, item, scope, lastClickTime, vm) } }
                )
            }
        }

        Spacer(modifier = Modifier.height(20.dp))

        Box(
            modifier = Modifier.fillMaxWidth()
                .fillMaxHeight()
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp, bottomEnd = 0.dp, bottomStart = 0.dp)
                )
                .padding(top = 29.dp),
            contentAlignment = Alignment.TopStart
        ) {

            // observeAsState yields null until the LiveData emits. Only an explicit true shows the
            // loader, so null and false both show the record list.
            val isLoading = vm.liveDataLoading.observeAsState()

            // Starts collapsed. Nothing in this screen sets it back to true, so after one expand
            // the full list stays visible and the "查看更多" row is gone.
            val hiddenRecord = remember {
                mutableStateOf(true)
            }

            if (isLoading.value == true) {
                LoadingLayout(
                    modifier = Modifier.align(alignment = Alignment.Center),
                )
            } else {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    val record = vm.liveDataRecord.observeAsState()

                    // With no record value yet, no list is drawn, but the spacer and the expand
                    // row below still appear.
                    record.value?.let {
                        LazyColumn(modifier = Modifier.background(Color.White)) {

                            // Only the first five records are shown until the list is expanded
                            val count = if (hiddenRecord.value && it.size > 5) {
                                5
                            } else {
                                it.size
                            }

                            for (index in 0 until count) {
                                item {
                                    AddFriendsStatusItemView(
                                        index = index,
                                        isLast = index == count - 1,
                                        status = it[index]
                                    )
                                }
                            }
                        }
                    }
                    Spacer(Modifier.height(25.dp))

                    // The expand row depends only on the collapsed flag, not on the record count,
                    // so it also shows when there are five or fewer records.
                    if (hiddenRecord.value) {
                        Row(
                            modifier = Modifier.fillMaxWidth().noRippleClickable { hiddenRecord.value = false },
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                "查看更多", color = KxColor.colorPrimary, fontSize = 12.sp, fontWeight = FontWeight(400)
                            )
                            Icon(
                                painterResource(R.drawable.ic_ai_add_firends_record_more_arrow), null, tint = KxColor.colorPrimary
                            )
                        }
                    }
                }
            }

        }
    }

    // Runs the record load when the lifecycle delivers ON_CREATE. It launches on the composition's
    // scope, so the work is cancelled if the screen leaves composition.
    LifecycleEventEffect(event = Lifecycle.Event.ON_CREATE) {
        scope.launch {
            // Setting LiveData.value must happen on the main thread, which is why both loading
            // writes stay outside the IO withContext block.
            vm.liveDataLoading.value = true
            try {
                // loadRecord runs on the IO dispatcher. Its results reach the UI through
                // liveDataRecord, which the panel above observes.
                withContext(Dispatchers.IO) { vm.loadRecord() }
            } catch (e: CodesException) {
                // A CodesException is caught here and its message is shown as a bottom toast using
                // the application context, so loading still reaches the false assignment below.
                CustomToast.makeBottomCharSequence(appShared.applicationContext, e.message, Toast.LENGTH_SHORT).show()
            }
            vm.liveDataLoading.value = false
        }
    }
}

/**
 * The Activity receiver serves as the Context for toasts, share calls and startActivity. The click
 * is accepted or dropped synchronously, and the link fetch and share happen in a coroutine on the
 * given scope.
 */
private fun Activity.jumpShare(scope: CoroutineScope, lastTime: MutableState<Long>, vm: AiWorkShopAddFriendsVM, type: Int) {
    // Ignore repeated clicks within 500 ms
    if (abs(CurrentTime.millis - lastTime.value) < 500) {
        return
    }
    lastTime.value = CurrentTime.millis

    scope.launch {
        // An empty link is treated as failure: a toast is shown and the coroutine returns before
        // any share action.
        val onlineLink = vm.getLink(type)

        if (onlineLink.isEmpty()) {
            CustomToast.makeBottomCharSequence(this@jumpShare, "口令生成遇到问题", Toast.LENGTH_SHORT).show()
            return@launch
        }
        // The branches match the entry ids defined in AddFriends_Screen. Any other id only logs a
        // warning.
        when (type) {
            1 -> {
                // 微信
                ShareUtils.shareToWechatFriend(this@jumpShare, onlineLink)
            }
            2 -> {
                // QQ
                ShareUtils.shareToQQFriend(this@jumpShare, onlineLink)
            }
            3 -> {
                // 复制
                ClipboardUtils.copyToClipboard(onlineLink)
                // Stores the copied link under a key that has the user id appended, so each user
                // keeps their own last copied value.
                SPUtil.saveValue(
                    SPUtil.SCENE.UTILS, IntentUtils.appendUid("key_lastest_copy_to_clip_board"),
                    onlineLink
                )
                CustomToast.makeBottomCharSequence(this@jumpShare, "口令已复制", Toast.LENGTH_SHORT).show()
            }
            4 -> {
                // 系统短信
                startActivity(appManager.intentHandler.getInviteContactIntent(onlineLink))
            }
            else -> LogUtil.logWarnMessage("AddFriendsHelper", "暂时不支持的分享类型 $type", null, 0)
        }
    }

    // The analytics event is sent right after the coroutine is launched, before the link is
    // fetched. It is therefore reported even if the link later comes back empty. Any type other
    // than 1, 2 or 4 is tagged as clipboard.
    appManager.monitor.event.onEvent(EventId.KX_AIWS_ADD_FRIEND_CLICK, EventReportType.CLICK, hashMapOf(
        "subtype" to when (type) {
            1 -> "wx"
            2 -> "qq"
            4 -> "sysmsg"
            else -> "clipboard"
        }
    ))
}

/**
 * The composition's context must be an Activity; any other Context type makes this cast throw
 * ClassCastException.
 */
private fun onEntryClick(context: Context, entry: ItemAddFriendsEntry, scope: CoroutineScope, lastTime: MutableState<Long>, vm: AiWorkShopAddFriendsVM) {
    (context as Activity).jumpShare(scope, lastTime, vm, entry.id)
}

@Preview
@Composable
private fun PreviewAddFriendsScreen() {
    // Preview with a no-op back handler.
    AddFriends_Screen {  }
}

/**
 * Share card with a 48 dp icon above a title. Every default is supplied so it can also serve as
 * its own preview.
 */
@Preview
@Composable
fun AddFriendsEntryCard(
    modifier: Modifier = Modifier,
    index: Int = 0,
    entry: ItemAddFriendsEntry = ItemAddFriendsEntry(1, "发给微信好友", R.drawable.ic_ai_add_friends_wechat),
    onClick: () -> Unit = {},
) {

    val interaction = remember {
        MutableInteractionSource()
    }

    Column(
        modifier = modifier.clickable(interactionSource = interaction, indication = null, onClick = { onClick() }).width(100.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Image(
            painter = painterResource(entry.icon),
            contentDescription = null,
            modifier = Modifier.size(48.dp)
        )

        Spacer(modifier = Modifier.height(15.dp))

        Text(
            text = entry.title,
            fontSize = 13.sp,
            color = KxColor.tvPrimary,
            fontWeight = FontWeight(400)
        )
    }
}

/**
 * One timeline row: a left column with a check icon and a connector line, and a right column with
 * the title, the reward text and an optional user row.
 */
@Composable
@Preview
fun AddFriendsStatusItemView(
    index: Int = 0,
    isLast: Boolean = false,
    status: ItemAddFriendsStatus = ItemAddFriendsStatus("添加第1个认识的好友", "获得5算力", false)
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(top = if (status.hasFinish) 2.dp else 0.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Spacer(Modifier.width(18.dp))

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Spacer(Modifier.height(if (status.hasFinish) 2.dp else 4.dp))

            Image(
                if (status.hasFinish) {
                    painterResource(R.drawable.ic_ai_add_friends_checked)
                } else {
                    painterResource(R.drawable.ic_ai_add_friends_unchecked)
                },
                null,
                modifier = Modifier.width(20.dp)
            )

            Spacer(Modifier.height(4.dp))

            // The last visible row has no connector, which ends the timeline.
            if (!isLast) {
                Image(
                    if (status.showUser) {
                        painterResource(R.drawable.ic_ai_add_friends_vertical_line2)
                    } else {
                        painterResource(R.drawable.ic_ai_add_friends_vertical_line)
                    },
                    null,
                    modifier = Modifier.width(20.dp)
                )
            }
        }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.heightIn(min = 20.dp).padding(top = if (status.hasFinish) 2.dp else 0.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Spacer(Modifier.width(4.dp))
                Text(
                    status.title,
                    color = KxColor.tvPrimary, fontSize = 14.sp, fontWeight = FontWeight(500)
                )
                // The weighted spacer pushes the reward text to the right edge, and it is followed
                // by a 15 dp trailing gap.
                Spacer(Modifier.weight(1f))
                Text(
                    status.desc,
                    color = if (status.hasFinish) KxColor.colorPrimary else KxColor.tvGrey,
                    fontSize = 12.sp,
                    fontWeight = FontWeight(400)
                )
                Spacer(Modifier.width(15.dp))
            }

            // The user row shows an avatar loaded asynchronously from headIconUrl, cropped to a 30
            // dp circle. A null nickname is shown as empty text.
            if (status.showUser) {
                Spacer(Modifier.height(10.dp))
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Spacer(Modifier.width(4.dp))
                    AsyncImage(
                        status.headIconUrl, null,
                        modifier = Modifier.width(30.dp).height(30.dp).clip(CircleShape),
                        contentScale = ContentScale.Crop
                    )

                    Spacer(Modifier.width(6.dp))

                    Text(
                        status.nickname ?: "",
                        style = TextStyle(color = KxColor.tvGrey, fontSize = 14.sp, fontWeight = FontWeight(400))
                    )
                }
            }
        }

    }
}
