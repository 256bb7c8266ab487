/*
 * Shows a list of recommended people in Compose and turns taps on the list into profile opens and
 * friend requests. WantMeetScreen collects the view model's recommendation flow into local state
 * and feeds it to a LazyColumn of cards. Each card's callbacks go to clickItem or applyFriend,
 * which both need the composition's context to be an Activity. A second effect polls the list once
 * a second and reports each uid the first time it is seen on screen, until the activity finishes.
 */
package com.jaltabex.lxy.contacts.recommend

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.util.fastJoinToString
import androidx.lifecycle.viewmodel.compose.viewModel
import com.jaltabex.compose.ui.KxTopAppBar
import com.jaltabex.compose.ui.LoadDataContentLayout
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.contactrequest.AddFriendItemData
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.userdetail.UserDetailActivity
import com.jaltabex.lxy.contacts.widget.WantToMeetItemCard
import com.jaltabex.lxy.contacts.widget.WantToMeetItemData
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.tk.kernel.core.mainThread
import kotlinx.coroutines.delay
import unnamed.FriendLimitToast
import unnamed.ToastHelper as ToastUtil

/**
 * Precondition: context must be an Activity, or the cast throws before any navigation or event.
 * The event's "source" is "explore" only when viewModel.from is 1 and "contact" for any other
 * value, and the same rule holds in the other two events below.
 */
private fun clickItem(context: Context, viewModel: WantMeetVM, item: WantToMeetItemData) {
    val activity = context as Activity
    item.let {
        // Only uid, sourceType and nickname are copied into the ContactInfoItem handed to the
        // detail screen; md5Phone and subType are passed as separate arguments.
        val contactInfoItem = ContactInfoItem()
        contactInfoItem.uid = it.uid
        contactInfoItem.sourceType = it.sourceType
        contactInfoItem.nickName = it.nickname
        UserDetailActivity.jump2UserDetail(
            activity, 0, item.md5Phone, "", contactInfoItem,
            99, 0L, 0L, item.subType, 18
        )
    }

    appManager.monitor.event.onEvent(EventId.KX_WANTMEET_ITEM_CLICK, EventReportType.CLICK,
        hashMapOf(
            "tuid" to item.uid,
            "pagesession" to viewModel.pageSession,
            "sourcetype" to item.sourceType,
            "subtype" to item.subType,
            "source" to if (viewModel.from == 1) "explore" else "contact",
            "tag" to item.tags.fastJoinToString("_"),
            "gender" to item.sex,
            "friends" to item.friends,
        ))
}

private fun applyFriend(context: Context, viewModel: WantMeetVM, vo: WantToMeetItemData) {
    // The progress bar is shown before addFriendRequest and hidden once it returns, so the bar
    // spans the whole request.
    mainThread {
        (context as BaseActionBarActivity).showBaseProgressBar(R.string.progress_sending, false)
        val item = AddFriendItemData(vo.uid, null, null, false, 0, vo.sourceType, vo.subType)
        val result = appManager.addFriendRequest.addFriendRequest(item)
        (context as BaseActionBarActivity).hideBaseProgressBar()
        // With isSuccess true, the "sent" toast appears only when isAddSuccess is false, and
        // nothing is shown when it is true. A failure shows the friend-limit toast when
        // isFriendLimit is set and the server's errMsg otherwise.
        if (result.isSuccess) {
            if (!result.isAddSuccess) {
                ToastUtil.makeText(context, R.string.recommend_friend_send_succeed, Toast.LENGTH_SHORT).show()
            }
        } else {
            if (result.isFriendLimit) {
                FriendLimitToast.show(context, result.errMsg)
            } else {
                ToastUtil.makeText(context, result.errMsg, Toast.LENGTH_SHORT).show()
            }
        }

        // The click event is sent after the toast, whatever the result, with the same fields as
        // the item-click event.
        appManager.monitor.event.onEvent(EventId.KX_WANTMEET_ADD_CLICK, EventReportType.CLICK,
            hashMapOf(
                "tuid" to vo.uid,
                "pagesession" to viewModel.pageSession,
                "sourcetype" to vo.sourceType,
                "subtype" to vo.subType,
                "source" to if (viewModel.from == 1) "explore" else "contact",
                "tag" to vo.tags.fastJoinToString("_"),
                "gender" to vo.sex,
                "friends" to vo.friends,
            ))
    }
}

@Composable
private fun WantMeetScreen(
    modifier: Modifier = Modifier,
    vm: WantMeetVM,
    onBack: () -> Unit = {},
) {
    // Holds the uids already reported as shown. The polling loop below adds a uid before reporting
    // it, so each uid is reported at most once per run of that loop.
    val visibleItemUidSet = mutableSetOf<String>()
    Box(modifier) {
        var recommendList by remember { mutableStateOf(listOf<WantToMeetItemData>()) }
        // With a constant key, collection starts once when the screen enters composition. Each
        // emission replaces the whole list and triggers recomposition.
        LaunchedEffect(key1 = null) {
            vm.recommendListFlow.collect {
                recommendList = it
            }
        }
        Column {
            KxTopAppBar(
                Modifier.fillMaxWidth(),
                "想认识的人",
                false,
                colors = TopAppBarDefaults.topAppBarColors().copy(containerColor = Color.White),
                onBackClicked = { onBack() },
            )
            val context = LocalContext.current
            val lazyListState = rememberLazyListState()
            // The retry action calls vm.loadData(); the list is built from vm.loadDataState and
            // the collected list.
            LoadDataContentLayout(loadDataState = vm.loadDataState, onReloadDataClicked = {
                vm.loadData()
            }) {
                // Passing null for the overscroll configuration turns off the overscroll effect
                // for this list.
                CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
                    LazyColumn(modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                        state = lazyListState) {
                        items(
                            items = recommendList,
                            key = { item: WantToMeetItemData -> item.uid + item.acceptStatus },
                            contentType = { item: WantToMeetItemData -> item },
                        ) { item: WantToMeetItemData ->
                            WantToMeetItemCard(vo = item, onItemClick = {
                                clickItem(context, vm, it)
                            }, onApplyClicked = {
                                applyFriend(context, vm, item)
                            })
                        }
                    }
                }
            }
            // Once per second, reports items that became visible for the first time, until the activity finishes.
            LaunchedEffect(key1 = null) {
                // The loop stops only through break, when context is not an Activity or is
                // finishing. The delay is in the active branch only.
                while (true) {
                    if (context is Activity && !context.isFinishing) {
                        val visibleInfos = lazyListState.layoutInfo.visibleItemsInfo
                        val itemDataList = mutableListOf<WantToMeetItemData>()
                        for (visibleInfo in visibleInfos) {
                            val item = visibleInfo.contentType
                            // Example: if the first tick sees A, B and C, it reports "A,B,C". If a
                            // later tick sees C and D, only D is reported, because C is already in
                            // the set.
                            if (item is WantToMeetItemData && !visibleItemUidSet.contains(item.uid)) {
                                visibleItemUidSet.add(item.uid)
                                itemDataList.add(item)
                            }
                        }
                        // Ticks with nothing new send no event. Each list field joins one value
                        // per new item with commas, in the same order, while each item's tags are
                        // joined with "_".
                        if (itemDataList.isNotEmpty()) {
                            appManager.monitor.event.onEvent(EventId.KX_WANTMEET_USER_SHOW, EventReportType.SHOW,
                                mapOf(
                                    "tuids" to TextUtils.join(",", itemDataList.map { it.uid }),
                                    "pagesession" to vm.pageSession,
                                    "sourcetypes" to TextUtils.join(",", itemDataList.map { it.sourceType }),
                                    "subtypes" to TextUtils.join(",", itemDataList.map { it.subType }),
                                    "source" to if (vm.from == 1) "explore" else "contact",
                                    "tags" to TextUtils.join(",", itemDataList.map { it.tags.fastJoinToString("_") }),
                                    "genderlist" to TextUtils.join(",", itemDataList.map { it.sex }),
                                    "friendslist" to TextUtils.join(",", itemDataList.map { it.friends }),
                                ))
                        }
                        delay(1000L)
                    } else {
                        break
                    }
                }
            }
        }
    }
}

@Preview
@Composable
private fun PreviewWantMeetScreen() {
    // The preview gets the view model from the default viewModel() factory.
    val viewModel = viewModel<WantMeetVM>()
    WantMeetScreen(vm = viewModel)
}
