/*
 * Shows a list of reverse recommendations, people who may know the user, and lets the user add
 * them all at once or skip the page. `launch` either hands off to `ReverseRecommend2Activity` or
 * starts this activity with the contacts as a JSON extra. `onCreate` sets a persisted flag, then
 * fills the shared `ReverseRecommendVM` from that JSON, or from a network fetch when the activity
 * is recreated while the flag is set. `ReverseScreen` reads the same view model's flows to show
 * errors and cards and to report events. It reports the user's choice back through `onListReady`
 * and `onSkip`. Every exit path clears the flag, and in the everyday case it also posts a
 * dialog-dismiss event.
 */
package com.jaltabex.lxy.contacts.onekey.reverse

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jaltabex.lxy.api.contact.getReverseContacts
import com.jaltabex.lxy.api.generate.all.api.contact.card.Contact
import com.jaltabex.lxy.api.generate.all.api.contact.recommend.ContactRecommend
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.onekey.ui.RecommendItemData
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.DialogAlertDismissEvent
import com.jaltabex.lxy.eventbus.DialogAlertType
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.uikit.activity.BaseActivityWithoutCheckAccount
import com.jaltabex.lxy.user.isNewProfileEnabled
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.ioGet
import unnamed.Logger2
import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.util.fastJoinToString
import androidx.lifecycle.viewmodel.compose.viewModel
import com.jaltabex.compose.BackHandler
import com.jaltabex.compose.noRippleClickable
import com.jaltabex.compose.theme.KxColor
import com.jaltabex.compose.ui.emptyInteractionSource
import com.jaltabex.lxy.contacts.onekey.ui.FriendsRecommendItemCard
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import unnamed.ToastHelper
import kotlin.coroutines.cancellation.CancellationException

/**
 * 一键推荐中的反向推荐
 */
class ReverseRecommendActivity : BaseActivityWithoutCheckAccount() {

    companion object {
        /**
         * Extra keys shared by `launch`, which writes them, and `onCreate`, which reads them back.
         */
        private const val INTENT_KEY_CONTACTS = "intent_key_contacts"
        private const val INTENT_KEY_IS_EVERYDAY = "intent_key_is_everyday"
        /**
         * Passed to `refreshReverseList` when the page is rebuilt after recreation, since the
         * original contact JSON is not reused on that path.
         */
        private const val REVERSE_TYPE_NEW_USER = 1 // 新用户场景
        /**
         * When the new-profile switch is on, this activity is never started and both arguments go
         * to `ReverseRecommend2Activity`. `isEveryDay` later decides whether skipping just closes
         * the page or opens the main tab, and whether `finish` posts a dismiss event.
         */
        fun launch(context: Context, contactsJson: String, isEveryDay: Boolean = false) {
            if (appManager.user.isNewProfileEnabled) {
                ReverseRecommend2Activity.launch(context, contactsJson, isEveryDay)
            } else {
                val intent = Intent(context, ReverseRecommendActivity::class.java)
                        .also {
                            it.putExtra(INTENT_KEY_CONTACTS, contactsJson)
                            it.putExtra(INTENT_KEY_IS_EVERYDAY, isEveryDay)
                        }
                context.startActivity(intent)
            }
        }

        /**
         * @param type 1表示新用户场景
         */
        suspend fun fetchReverseList(type: Int, callback: (ContactRecommend?) -> Unit) {
            // Any failure other than cancellation, including a network error, reaches the callback
            // as null, so callers get exactly one callback.
            val model = try {
                // A missing self contact gives an empty identify code rather than stopping the
                // request.
                val myContact = appManager.contact.getSelfContactItemInfo()
                val identifyCode = myContact?.identifyCode ?: ""
                val gateway = appManager.network.gateway
                val api = getReverseContacts(identifyCode, type)
                // `model` may itself be null, and null is passed on to the callback just like a
                // failure.
                val resultResp = ioGet { gateway.request(api, ContactRecommend::class) }
                resultResp.model
            } catch (e: CancellationException) {
                // Rethrown so that cancelling the caller's coroutine still cancels it, instead of
                // being turned into a null callback.
                throw e
            } catch (t: Throwable) {
                null
            }
            // The callback runs outside the try block, so anything it throws reaches the caller.
            callback(model)
        }
        /** 是否在反向推荐页面 */
        fun isRestorePageShowing(): Boolean {
            // The flag lives in `SPUtil` storage, so it outlasts the process. It is true only
            // between `markRestorePageShowing` in `onCreate` and the next `clearRestorePage`.
            return SPUtil.getBoolean(SPUtil.SCENE.CONTACT, "key_reverse_recommend_restore", false)
        }
        private fun markRestorePageShowing() {
            // Only `onCreate` calls this, before any content is loaded.
            SPUtil.saveValue(SPUtil.SCENE.CONTACT, "key_reverse_recommend_restore", true)
        }
        fun clearRestorePage() {
            // Called from both `skip` and `finish`. `skip` ends in `finish`, so the flag gets
            // cleared twice, and the second write changes nothing.
            SPUtil.saveValue(SPUtil.SCENE.CONTACT, "key_reverse_recommend_restore", false)
        }
    }

    /**
     * Copied from the intent in `onCreate`. It is read by `skip` and by `finish`.
     */
    private var isEveryDay: Boolean = false

    /**
     * Scoped to this activity, so the `viewModel()` calls inside the composables set by
     * `setContent` get this same instance.
     */
    private val reverseVM by viewModels<ReverseRecommendVM>()
    private val pageId = 1210
    override fun getPageId(): Int {
        return pageId
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isEveryDay = intent.getBooleanExtra(INTENT_KEY_IS_EVERYDAY, false)
        // Set before the list loads, so a recreation with saved state while the page is open takes
        // the refetch branch below.
        markRestorePageShowing()
        setContent {
            ReverseScreen(
                modifier = Modifier.fillMaxSize(),
                onListReady = {
                    applyFriends(it)
                },
                onSkip = {
                  skip()
                },
            )
        }
        // Both conditions are needed. A fresh launch always parses the intent JSON, and a
        // recreation after the flag was cleared does too.
        if (savedInstanceState != null && isRestorePageShowing()) {
            reverseVM.refreshReverseList(REVERSE_TYPE_NEW_USER)
        } else {
            val contactJson = intent.getStringExtra(INTENT_KEY_CONTACTS) ?: ""
            // Missing, malformed or null-parsed JSON all end up as an empty list.
            val contacts = try {
                Gson().fromJson<List<Contact>>(contactJson, object : TypeToken<List<Contact>>() {}.type)
            } catch (t: Throwable) {
                null
            }
            // If the view model's friends flow then emits an empty list, `ReverseScreen` calls
            // `onSkip` and the page leaves on its own.
            reverseVM.setUserList(contacts ?: emptyList())
        }
    }

    private fun applyFriends(recommendList: List<RecommendItemData>) {
        // Of the whole list sent up by the bottom button, only items whose `friendship` is 0 are
        // passed to the view model.
        val list = recommendList.filter { it.friendship == 0 }
        // On success the page leaves through `skip`. On failure it only logs and hides the
        // progress bar, so the user stays here and can retry or skip.
        reverseVM.applyFriends(list, {
            hideBaseProgressBar()
            skip()
        }, {
            Logger2.i("测试", "一键反向推荐 添加好友失败")
            hideBaseProgressBar()
        })
        showBaseProgressBar(appShared.application.getString(R.string.progress_sending), false)
    }

    private fun skip() {
        // Cleared here too, so the flag is already false before `jumpToMain` opens the main tab.
        clearRestorePage()
        if (isEveryDay) {
            finish()
        } else {
            jumpToMain()
        }
    }

    private fun jumpToMain() {
        // Opens the main tab page with its contacts tab selected, then closes this activity.
        val router = appManager.router
        val data = IntentData().apply {
            pageId = PageLink.PAGE_ID.MAIN_TAB.value
            model = PageLink.MainTabParam().apply {
                tab = "tab_contacts"
            }
        }
        router.open(data)
        finish()
    }

    override fun finish() {
        // Every way out, including `skip`, `jumpToMain` and the back icon, passes through here, so
        // the flag is always reset. In the everyday case the dismiss event is posted once per
        // finish.
        clearRestorePage()
        if (isEveryDay) {
            EventBusHelper.getInstance().post(DialogAlertDismissEvent(DialogAlertType.RsReverseRecommend))
        }
        super.finish()
    }
}

@Composable
private fun BottomButton(modifier: Modifier = Modifier, onClick: () -> Unit = {}) {
    // Resolves the same activity-scoped view model as `ReverseScreen`.
    val vm = viewModel<ReverseRecommendVM>()
    // The caller's modifier is applied after the gradient. `ReverseScreen` uses it to pin the bar
    // to the bottom, where it overlays the end of the list.
    Box(
        Modifier
            .fillMaxWidth()
            .height(105.dp)
            .background(
                Brush.verticalGradient(
                    listOf(
                        Color(0xD8FFFFFF),
                        Color.White,
                    )
                )
            )
            .then(modifier),
        contentAlignment = Alignment.Center
    ) {
        // Taps run `onClick` with no ripple. The button stays enabled while loading, unlike the
        // skip action.
        Box(
            modifier = Modifier
                .size(325.dp, 46.dp)
                .background(KxColor.btnPrimary, RoundedCornerShape(25.dp))
                .noRippleClickable { onClick() },
            contentAlignment = Alignment.Center
        ) {
            //一键添加
            Text(
                "一键添加",
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Center,
                lineHeight = 24.sp
            )
        }
    }
}

/**
 * The note under the last card. Its bottom padding keeps it clear of the one-key add button that
 * overlays the bottom of the list.
 */
@Composable
private fun UserProtocol(modifier: Modifier = Modifier) {
    //添加后需对方验证通过才能成为好友
    Text(
        "添加后需对方验证通过才能成为好友",
        color = KxColor.tvGrey,
        fontSize = 12.sp,
        fontWeight = FontWeight(400),
        textAlign = TextAlign.Center,
        lineHeight = 18.sp,
        modifier = modifier.padding(top = 6.dp, bottom = 115.dp)
    )
}

/**
 * Centered image and message, shown in place of the list while the list is null or empty.
 */
@Composable
@Preview
private fun EmptyContentUI(modifier: Modifier = Modifier) {
    Column(
        modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(R.drawable.img_empty_no_body),
            contentDescription = null
        )
        //哎呀呀，暂时没有你的通讯录好友哦
        Text(
            "哎呀呀，暂时没有你的通讯录好友哦",
            color = KxColor.tvGrey,
            fontSize = 14.sp,
            fontWeight = FontWeight(400),
            textAlign = TextAlign.Center,
            lineHeight = 22.sp,
        )
    }
}

@Preview
@Composable
private fun PreviewReverseScreen() {
    // The preview still resolves `ReverseRecommendVM` through `viewModel()`.
    ReverseScreen(onListReady = {}, onSkip = {})
}

/**
 * Lays the top bar and card list out in a column, with the add button stacked over the bottom of
 * that column. `onListReady` gets the whole current list, not just the checked items. `onSkip`
 * fires from the skip action and also on its own when an empty list arrives.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ReverseScreen(
    modifier: Modifier = Modifier,
    onListReady: (List<RecommendItemData>) -> Unit,
    onSkip: () -> Unit
) {
    Box(modifier = modifier.background(KxColor.bgF2F5F9), contentAlignment = Alignment.TopStart) {
        val vm = viewModel<ReverseRecommendVM>()
        // The constant key starts collection once, and it lasts for as long as this screen is
        // composed. Empty messages are ignored.
        LaunchedEffect(null) {
            vm.errorMsgFlow.collect {
                if (it.isNotEmpty()) {
                    ToastHelper.showToast(it)
                }
            }
        }
        //反推结果数据
        var reverseList by remember { mutableStateOf<List<RecommendItemData>?>(null) }
        // `reverseList` starts as null, meaning nothing has arrived yet. This is kept apart from
        // an empty list, which means there is nothing to show.
        LaunchedEffect(null) {
            vm.friendsFlow().collect {
                reverseList = it
                // The flag lives on the view model, so it survives recomposition and configuration
                // changes. Only the first emission is reported. For example, items with uids a and
                // b give a `tuids` value of "a,b".
                if (!vm.reportShow) {
                    appManager.monitor.event.onEvent(
                        EventId.KX_FXANDDAILYZFXPB_SHOW,
                        EventReportType.SHOW,
                        mapOf(
                            "tuids" to it.fastJoinToString(",") { it.uid },
                            "sourcetype" to it.map { it.sourceType }.fastJoinToString(","),
                            "subtype" to it.fastJoinToString(",") { it.subType.toString() },
                        )
                    )
                    vm.reportShow = true
                }
            }
        }
        Column(modifier = Modifier) {
            // The skip action is disabled while the view model reports loading. It calls `onSkip`
            // before reporting the click, and while the list is still null the reported values are
            // null.
            TopAppBar(
                title = {
                    Text(
                        //找到相识的人
                        stringResource(R.string.found_possible_colleagues),
                        color = KxColor.tvBlack,
                        fontSize = 18.sp,
                        fontWeight = FontWeight(400),
                        textAlign = TextAlign.Center,
                        lineHeight = 28.sp,
                    )
                },
                navigationIcon = {
                    val context = LocalContext.current
                    IconButton(
                        onClick = {
                            if (context is Activity) {
                                // Closes with `RESULT_CANCELED` and an empty `success` list, and
                                // finishing goes through the activity's `finish` override. If the
                                // context is not an `Activity`, the tap does nothing.
                                context.setResult(Activity.RESULT_CANCELED,
                                    Intent().apply {
                                        putStringArrayListExtra("success", arrayListOf())
                                    })
                                context.finish()
                            }
                        }
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_back_42),
                            contentDescription = null,
                            modifier = Modifier,
                            tint = KxColor.tvBlack
                        )
                    }
                },
                actions = {
                    val isLoading by vm.isLoading.collectAsState()
                    IconButton(
                        onClick = { onSkip()
                            //埋点:"跳过"点击
                            appManager.monitor.event.onClick(
                                EventId.KX_FXANDDAILYZFXPB_SKIPCLICK,
                                mapOf(
                                    "tuids" to reverseList?.fastJoinToString(","){ it.uid } ,
                                    "sourcetype" to reverseList?.map { it.sourceType }?.fastJoinToString(","),
                                    "subtype" to reverseList?.map { it.subType }?.fastJoinToString(","),
                                )
                            )
                        },
                        modifier = Modifier.width(54.dp),
                        enabled = !isLoading,
                        interactionSource = emptyInteractionSource
                    ) {
                        //跳过
                        Text(
                            text = stringResource(R.string.skip),
                            color = KxColor.tvSecondary,
                            fontSize = 15.sp,
                            fontWeight = FontWeight(400),
                            textAlign = TextAlign.Start,
                            lineHeight = 21.sp,
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = KxColor.bgF2F5F9
                )
            )
            // Takes whatever height is left under the top bar. Its end is hidden behind the bottom
            // button, which is why the footer note has large bottom padding.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                contentPadding = PaddingValues(
                    horizontal = 10.dp,
                )
            ) {
                // A null list shows only the header and footer items.
                val list = reverseList ?: emptyList()
                item {
                    //小推觉得你可能认识这些同事
                    Text(
                        stringResource(R.string.xiaotui_think_you_may_know),
                        color = KxColor.tvGrey,
                        fontSize = 14.sp,
                        overflow = TextOverflow.Ellipsis,
                        fontWeight = FontWeight(400),
                        textAlign = TextAlign.Start,
                        lineHeight = 22.sp,
                        modifier = Modifier
                            .padding(top = 8.dp, bottom = 12.dp),
                        maxLines = 1
                    )
                }
                // Uids must be unique within the list, because `LazyColumn` rejects duplicate
                // keys. Dismiss and add are both handled by the view model, and only dismiss is
                // reported.
                items(list, key = { it.uid }) { data ->
                    FriendsRecommendItemCard(data,
                        onClose = {
                            vm.onClickDismiss(data)
                            //埋点:不认识点击
                            appManager.monitor.event.onClick(
                                EventId.KX_FXANDDAILYZFXPB_NORECOCLICK,
                                mapOf(
                                    "tuid" to data.uid,
                                    "sourcetype" to data.sourceType,
                                    "subtype" to data.subType,
                                )
                            )
                        },
                        onAdd = {
                            vm.onItemAddClick(data)
                        }
                    )
                }
                // The footer note always comes last, after the cards.
                items(1) {
                    UserProtocol(modifier = Modifier.fillMaxWidth())
                }
            }
            // The Column measures unweighted children first, so the full-size empty view takes the
            // space and the weighted list gets none. This holds both while loading and when the
            // list is empty.
            if (reverseList == null || reverseList!!.isEmpty()) {
                // Only a list that has arrived empty triggers the skip. The null loading state
                // just shows the empty view.
                if (reverseList != null && reverseList!!.isEmpty()) {
                    // This call runs as an effect keyed on the list, so recomposition with the
                    // same empty list does not call onSkip again.
                    LaunchedEffect(reverseList) {
                        onSkip()
                    }
                }
                EmptyContentUI(Modifier.fillMaxSize())
            }
        }

        // Aligned to the bottom of the outer Box, over the Column. The callback gets the whole
        // list, but the event reports only checked items. For example, with three items and one
        // checked, `tuids` holds one uid.
        BottomButton(Modifier.align(Alignment.BottomCenter)) {
            onListReady(reverseList ?: emptyList())
            //埋点:"一键添加"点击
            val checkUser = reverseList?.filter { it.checked }
            appManager.monitor.event.onClick(
                EventId.KX_FXANDDAILYZFXPB_ADDCLICK,
                mapOf(
                    "tuids" to checkUser?.fastJoinToString(","){ it.uid } ,
                    "sourcetype" to checkUser?.map { it.sourceType }?.fastJoinToString(","),
                    "subtype" to checkUser?.map { it.subType }?.fastJoinToString(","),
                )
            )
        }
    }
    // Registered with an empty handler.
    BackHandler(onBack = {})
}
