/*
 * Shows a full-screen Compose page that lists contacts recommended for adding as friends, and lets
 * the user add them one by one, add all addable ones at once, dismiss them, or skip. launch puts a
 * contacts JSON string and an everyday flag into the intent. onCreate parses the JSON into the
 * ReverseRecommendVM list, or asks the VM to reload when it is recreated with saved state.
 * ReverseRecommend2Screen obtains the same activity-scoped VM and collects its list and loading
 * flows. An intro message is typed out first, and only then can the bottom button or the automatic
 * skip act. A preference flag is set on create and cleared on skip and finish, and every exit
 * either finishes or routes to the main tab.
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
import com.jaltabex.lxy.api.generate.all.api.contact.card.Contact
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.onekey.ui.RecommendItemData
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.DialogAlertDismissEvent
import com.jaltabex.lxy.eventbus.DialogAlertType
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.uikit.activity.BaseActivityWithoutCheckAccount
import com.jaltabex.tk.kernel.core.getAppShared
import unnamed.Logger2
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollFactory
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.util.fastJoinToString
import androidx.lifecycle.viewmodel.compose.viewModel
import coil3.compose.rememberAsyncImagePainter
import com.jaltabex.compose.BackHandler
import com.jaltabex.compose.isInPreview
import com.jaltabex.compose.noRippleClickable
import com.jaltabex.compose.theme.KxColor
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import kotlinx.coroutines.delay

class ReverseRecommend2Activity : BaseActivityWithoutCheckAccount() {

    companion object {

        /**
         * Both keys are written by launch and read back in onCreate, so the two places must stay
         * in step.
         */
        private const val INTENT_KEY_CONTACTS = "intent_key_contacts"
        private const val INTENT_KEY_IS_EVERYDAY = "intent_key_is_everyday"

        /** reverseType=1(新用户回望类型) */
        private const val REVERSE_TYPE_NEW_USER = 1

        //是否已经启动过了页面
        private fun isRestorePageShowing(): Boolean {
            // The flag lives in preferences rather than in the instance, so it survives process
            // death; it reads false when it has never been written.
            return SPUtil.getBoolean(SPUtil.SCENE.CONTACT, "key_reverse_recommend_restore", false)
        }

        //是已经启动了页面
        private fun markRestorePageShowing() {
            SPUtil.saveValue(SPUtil.SCENE.CONTACT, "key_reverse_recommend_restore", true)
        }

        //清理页面启动状态
        private fun clearRestorePage() {
            SPUtil.saveValue(SPUtil.SCENE.CONTACT, "key_reverse_recommend_restore", false)
        }

        /**
         * 启动页面需要传回看列表的联系人json数据和每天回望
         */
        fun launch(context: Context, contactsJson: String, isEveryDay: Boolean = false) {
            // The contacts travel as a raw JSON string; onCreate does the parsing, so launch
            // accepts any string without checking it.
            val intent = Intent(context, ReverseRecommend2Activity::class.java)
            intent.putExtra(INTENT_KEY_CONTACTS, contactsJson)
            intent.putExtra(INTENT_KEY_IS_EVERYDAY, isEveryDay)
            context.startActivity(intent)
        }
    }

    /** 回望VM */
    private val reverseVM: ReverseRecommendVM by viewModels()

    //页面 id
    override fun getPageId(): Int {
        return 1210
    }

    /**
     * Stays false until onCreate reads the extra; it decides whether skip only finishes and
     * whether finish posts the dismiss event.
     */
    private var isEveryDay = false

    /**
     * 申请添加好友
     */
    private fun applyFriends(
        recommendList: List<RecommendItemData>,
        onFailure: () -> Unit
    ) {
        // Only items with friendship 0 are sent; when none remain, the page skips at once and
        // makes no request.
        val applyList = getOneKeyAddList(recommendList)
        if (applyList.isEmpty()) {
            skip()
            return
        }

        val vm = reverseVM
        // On success the activity leaves through skip; on failure it stays, and onFailure lets the
        // screen re-enable its button.
        vm.applyFriends(applyList, {
            hideBaseProgressBar()
            skip()
        }, {
            Logger2.i("ReverseRecommend2", "一键反向推荐添加好友失败")
            hideBaseProgressBar()
            onFailure()
        })
        // Both callbacks above hide this bar, so either outcome ends the sending state.
        showBaseProgressBar(getAppShared().application.getString(R.string.progress_sending), false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The intent, and its extras, is kept by Android across recreation, so the everyday flag
        // is restored here before any skip or finish can use it.
        isEveryDay = intent.getBooleanExtra(INTENT_KEY_IS_EVERYDAY, false)

        //标记页面已经在显示了
        markRestorePageShowing()

        // The content is set before the list is filled; the screen observes the VM's flow, so the
        // list set below still reaches the UI.
        setContent {
            ReverseRecommend2Screen(
                modifier = Modifier.fillMaxSize(),
                //申请添加好友
                onApply = { recommendList, onFailure ->
                    applyFriends(recommendList, onFailure)
                }, onSkip = {
                    skip()
                })
        }

        // When a saved state exists and the stored flag reads true, the list is reloaded through
        // the VM with REVERSE_TYPE_NEW_USER instead of being parsed from the intent again.
        if (savedInstanceState != null && isRestorePageShowing()) {
            //系统恢复回
            reverseVM.refreshReverseList(REVERSE_TYPE_NEW_USER)
        } else {
            //从启动页面传进来
            val intent = intent
            // A missing extra becomes an empty string, for which Gson returns null; malformed JSON
            // throws and is caught as null. Both become an empty list, which leads the screen to
            // auto-skip once typing completes.
            val userListStr = intent.getStringExtra(INTENT_KEY_CONTACTS) ?: ""

            val userList = try {
                // The anonymous TypeToken subclass keeps the generic List<Contact> type, so Gson
                // builds Contact elements and not plain maps.
                val type = object : TypeToken<List<Contact>>() {}.type
                Gson().fromJson<List<Contact>>(userListStr, type)
            } catch (e: Throwable) {
                null
            }
            reverseVM.setUserList(userList ?: emptyList())
        }
    }

    /**
     * 跳转到主页
     */
    private fun jumpToMain() {
        // Opens the main tab page on the "tab_contacts" tab, then finishes; finish also clears the
        // stored flag.
        val router = getAppManager().router
        val linkData = IntentData().apply {
            pageId = PageLink.PAGE_ID.MAIN_TAB.value
            model = PageLink.MainTabParam().apply {
                tab = "tab_contacts"
            }
        }
        router.open(linkData)
        finish()
    }

    /**
     * 跳过
     */
    private fun skip() {
        // Clears the flag, then either just closes the page (everyday case) or routes to the main
        // tab; finish clears the flag a second time, which has no further effect.
        clearRestorePage()
        if (isEveryDay) {
            finish()
        } else {
            jumpToMain()
        }
    }

    /**
     * Every exit through finish clears the stored flag. In the everyday case it posts a dismiss
     * event of type RsReverseRecommend before the activity closes.
     */
    override fun finish() {
        clearRestorePage()
        if (isEveryDay) {
            EventBusHelper.getInstance()
                .post(DialogAlertDismissEvent(DialogAlertType.RsReverseRecommend))
        }
        super.finish()
    }
}

/**
 * Preview with no-op callbacks, so tapping apply or skip does nothing here.
 */
@Composable
@Preview
private fun PreviewReverseRecommend2Screen() {
    ReverseRecommend2Screen(
        onApply = {_, _ ->

        },
        onSkip = {},
    )
}

/**
 * Drives the page from VM state. The list flow feeds the rows and the addable subset, isLoading
 * gates skipping, and local flags track typing completion, the one-time auto-skip and the bottom
 * button's enabled state.
 */
@Composable
internal fun ReverseRecommend2Screen(
    modifier: Modifier = Modifier,
    onApply: (List<RecommendItemData>, () -> Unit) -> Unit,
    onSkip: () -> Unit,
) {
    // With no key, viewModel() resolves from the nearest owner, which inside the activity's
    // setContent is the activity, so this is the same instance as reverseVM.
    val vm: ReverseRecommendVM = viewModel()
    val reverseList by vm.friendsFlow().collectAsState()
    val isLoading by vm.isLoading.collectAsState()
    // 文字是否输入完毕（用于控制按钮显示）
    var isTypingComplete by remember { mutableStateOf(false) }
    // Ensures the automatic skip fires once, even when the effect below restarts because the list
    // or the loading state changes.
    var hasAutoSkipped by remember { mutableStateOf(false) }
    // Recomputed only when the list instance changes; friendship values [0, 1, 0, 2] give two
    // addable items.
    val addableRecommendList = remember(reverseList) { getOneKeyAddList(reverseList) }
    var isBottomButtonEnabled by remember { mutableStateOf(true) }
    // The button is enabled only while it has not been pressed and at least one item has
    // friendship 0.
    val canApply = isBottomButtonEnabled && addableRecommendList.isNotEmpty()
    val listState = rememberLazyListState()
    // Converts 88.dp to pixels for the current density, e.g. 264px at density 3.
    val toolbarFadeDistancePx = with(LocalDensity.current) { TOOLBAR_FADE_DISTANCE.toPx() }
    // derivedStateOf re-reads the scroll position during scrolling but triggers recomposition only
    // when the computed alpha changes.
    val toolbarBackgroundAlpha by remember(listState, toolbarFadeDistancePx) {
        derivedStateOf { getToolbarBackgroundAlpha(listState, toolbarFadeDistancePx) }
    }
    // 静默错误提示
    LaunchedEffect(Unit) {
        vm.errorMsgFlow.collect { }
    }

    LaunchedEffect(reverseList) {
        // reportShow sits on the VM, so the show event is sent once per VM even if the list emits
        // again or the screen recomposes. The ids are comma-joined, e.g. "a,b".
        if(reverseList.isNotEmpty() && !vm.reportShow) {
            appManager.monitor.event.onEvent(
                EventId.KX_FXANDDAILYZFXPB_SHOW,
                EventReportType.SHOW,
                mapOf(
                    "tuids" to reverseList.fastJoinToString(","){it.uid},
                    "sourcetype" to reverseList.map { it.sourceType }.fastJoinToString(","),
                    "subtype" to reverseList.fastJoinToString(","){it.subType.toString()}
                )
            )
            vm.reportShow = true
        }
    }

    // 文字输入完毕后且不存在可添加列表时自动跳转
    LaunchedEffect(reverseList, isLoading, isTypingComplete) {
        // Waits until loading has ended and the intro has finished typing, then skips when there
        // is nothing to add. E.g. friendship values [1, 2] make the addable list empty, so the
        // page reports a skip and leaves without any tap.
        if (!isLoading && isTypingComplete && !hasAutoSkipped && (reverseList.isEmpty() || addableRecommendList.isEmpty())) {
            hasAutoSkipped = true
            isBottomButtonEnabled = false
            reportSkipClick(reverseList)
            onSkip()
        }
    }

    // Children draw in order, so the background image sits under the list, and the toolbar and
    // bottom area are drawn over the list.
    Box(
        modifier = modifier.background(Color.White),
        contentAlignment = Alignment.TopStart,
    ) {
        Image(
            painter = painterResource(R.drawable.bg_reverse_recommend_new),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        // Providing a null overscroll factory removes the overscroll effect from the list inside
        // this block.
        CompositionLocalProvider(LocalOverscrollFactory provides null) {
            // The 100.dp top and 80.dp bottom padding keep items clear of the overlaid top bar and
            // bottom area at the list ends.
            LazyColumn(
                state = listState,
                contentPadding = PaddingValues(
                    start = 12.dp, top = 100.dp,
                    end = 12.dp, bottom = 80.dp
                ),
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // The message is item 0, so once it scrolls past the top, firstVisibleItemIndex
                // exceeds 0 and the toolbar becomes fully opaque.
                item {
                    TypingMessage(
                        text = "同样来自你的通讯录，TA 们可能比你更早在朋友圈刷个脸熟~",
                        onComplete = { isTypingComplete = true }
                    )
                }
                // Delete removes only rows that are neither added nor being added, but the dismiss
                // event is reported in every case; add passes friendship 1, the value FriendAction
                // shows as a pending label.
                itemsIndexed(reverseList) { _, data ->
                    ReverseRecommend2Item(
                        data,
                        onDelete = {
                            if (!data.isAdded() && !data.isAdding()) vm.removeItem(data)
                            reportDismissClick(data)
                        },
                        onAdd = {
                            vm.updateFriendship(data.uid, 1)
                            reportItemAddClick(data)
                        }
                    )
                }
            }
        }
        // The toolbar background goes from transparent at the top of the list to opaque white
        // after scrolling the fade distance.
        Box(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth()
                .background(Color.White.copy(alpha = toolbarBackgroundAlpha))
                .statusBarsPadding(),
            contentAlignment = Alignment.TopStart,
        ) {
            // Skip is blocked while loading, and pressing it also disables the bottom button so a
            // bulk add cannot start afterwards.
            ReverseRecommend2TopBar(
                enabled = !isLoading,
                onSkip = {
                    isBottomButtonEnabled = false
                    reportSkipClick(reverseList)
                    onSkip()
                },
            )
        }
        // The bottom area appears only after the intro finishes typing, so the bulk add cannot be
        // used before then.
        AnimatedVisibility(
            visible = isTypingComplete,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth(),
            enter = fadeIn(),
        ) {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                // Translucent panel behind the button, rounded only on its top corners.
                Box(
                    Modifier.align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .height(106.dp)
                        .background(Color(0xE5FFFFFF), shape = RoundedCornerShape(8.dp, 8.dp, 0.dp, 0.dp))
                )
                ReverseRecommend2BottomButton(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .navigationBarsPadding(),
                    enabled = canApply,
                    onClick = {
                        if (canApply) {
                            isBottomButtonEnabled = false
                            onApply(addableRecommendList) { isBottomButtonEnabled = true }
                            reportAddClick(addableRecommendList)
                        }
                    },
                )
            }
        }
    }
    BackHandler {}
}

@Composable
private fun ReverseRecommend2BottomButton(
    modifier: Modifier,
    enabled: Boolean,
    onClick: () -> Unit
) {
    // The 94.dp height with 24.dp vertical padding leaves 46.dp for the inner button.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(94.dp)
            .padding(horizontal = 28.dp, vertical = 24.dp),
        contentAlignment = Alignment.Center
    ) {

        // While disabled, clicks are ignored here as well, so the button does not act even if a
        // click gets through.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(46.dp)
                .background(color = KxColor.btnPrimary, shape = RoundedCornerShape(28.dp))
                .noRippleClickable(
                    onClick = {
                        if (!enabled) return@noRippleClickable
                        onClick()
                    }
                ),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "一键添加",
                color = Color(0xffffffff),
                textAlign = TextAlign.Center,
                lineHeight = 24.sp,
                fontSize = 16.sp,
                fontWeight = FontWeight(400)
            )
            // Drawn after the label in the same Box, so the translucent overlay dims both the fill
            // and the text when the button is disabled.
            if (!enabled) {
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .background(
                            color = Color(0x66ffffff),
                            shape = RoundedCornerShape(28.dp)
                        )
                )
            }
        }

    }
}

@Composable
internal fun ReverseRecommend2Item(
    data: RecommendItemData,
    onDelete: () -> Unit,
    onAdd: () -> Unit,
) {
    // One 80.dp row shows the avatar, the name with a subtitle, the friend action, and then the
    // delete icon.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(80.dp)
            .background(Color.White, shape = RoundedCornerShape(14.dp))
            .padding(horizontal = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = if (isInPreview()) {
                painterResource(com.jaltabex.lxy.story.R.drawable.img_pictures_tmp)
            }
            else {
                // Outside preview, the avatar is loaded from iconUrl through Coil's async painter.
                rememberAsyncImagePainter(model = data.iconUrl)
            },
            contentDescription = null,
            modifier = Modifier
                .size(42.dp)
                .clip(CircleShape),
            contentScale = ContentScale.Crop
        )
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 10.dp, end = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null nickname shows as empty text, and a blank subtitle falls back to the fixed
            // line below.
            Text(
                text = data.nickName ?: "",
                color = KxColor.tvPrimary,
                lineHeight = 26.sp,
                fontSize = 16.sp,
                fontWeight = FontWeight(400),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Text(
                text = data.text.ifBlank { "Ta存有你的手机号码" },
                color = Color(0xFF999999),
                lineHeight = 20.sp,
                fontSize = 12.sp,
                fontWeight = FontWeight(400),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        FriendAction(data, onAdd)
        Spacer(modifier = Modifier.width(10.dp))
        Box(
            modifier = Modifier
                .width(24.dp)
                .noRippleClickable(
                    onClick = { onDelete() }
                ),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(R.drawable.ic_recommend_item_delete),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
            )
        }
        Spacer(modifier = Modifier.width(5.dp))
    }
}

@Composable
private fun FriendAction(data: RecommendItemData, onAdd: () -> Unit) {
    // Friendship 1 and 2 show static labels; every other value, including 0 and any unknown value,
    // shows the add button. Only 0 counts for the bulk add, so an unknown value can be added
    // singly but is never sent in bulk.
    when(data.friendship) {
        1 -> Text(
            modifier = Modifier.widthIn(min = 54.dp),
            text = "待验证",
            color = Color(0xFF4078FD),
            lineHeight = 22.sp,
            fontSize = 13.sp,
            textAlign = TextAlign.Center
        )
        2 -> Text(
            modifier = Modifier.widthIn(min = 54.dp),
            text = "已添加",
            color = Color(0xFF999999),
            lineHeight = 22.sp,
            fontSize = 13.sp,
            textAlign = TextAlign.Center
        )
        else -> Box(
            modifier = Modifier
                .size(54.dp, 28.dp)
                .border(
                    width = 1.dp,
                    color = Color(0xFF4078FD),
                    shape = RoundedCornerShape(20.dp)
                )
                .noRippleClickable(
                    onClick = { onAdd() }
                ),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "添加",
                color = Color(0xFF4078FD),
                lineHeight = 22.sp,
                fontSize = 13.sp,
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Center
            )
        }
    }
}

@Composable
private fun ReverseRecommend2TopBar(
    enabled: Boolean,
    onSkip: () -> Unit
) {
    // The title is centred and the skip text sits at the end; a skip tap is ignored while not
    // enabled.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = "好友推荐",
            modifier = Modifier.align(Alignment.Center),
            color = KxColor.tvPrimary,
            textAlign = TextAlign.Center,
            lineHeight = 28.sp,
            fontSize = 18.sp,
            fontWeight = FontWeight(400)
        )
        Text(
            text = "跳过",
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(8.dp)
                .noRippleClickable(
                    onClick = {
                        if (!enabled) return@noRippleClickable
                        onSkip()
                    }
                ),
            color = Color(0xFF999999),
            textAlign = TextAlign.Center,
            lineHeight = 27.sp,
            fontSize = 14.sp,
            fontWeight = FontWeight(400)
        )
    }
}

@Composable
internal fun TypingMessage(
    text: String,
    onComplete: () -> Unit,
    skipTyping: Boolean = false,
    modifier: Modifier = Modifier,
    startPadding: Dp = 15.dp,
    topPadding: Dp = 20.dp,
    endPadding: Dp = 25.dp,
) {
    // All three states are keyed on text and skipTyping, so changing either resets them; with
    // skipTyping they start fully shown.
    var displayedText by remember(text, skipTyping) { mutableStateOf(if (skipTyping) text else "") }
    var isVisible by remember(text, skipTyping) { mutableStateOf(skipTyping) }
    var isComplete by remember(text, skipTyping) { mutableStateOf(skipTyping) }

    // With skipTyping it returns without calling onComplete. Otherwise, for n characters it waits
    // 500ms, adds n+1 steps with n pauses of 40ms, waits 200ms, then calls onComplete. E.g. n = 10
    // gives 500 + 400 + 200 = 1100ms.
    LaunchedEffect(text, skipTyping) {
        if (skipTyping) {
            displayedText = text
            isVisible = true
            isComplete = true
            return@LaunchedEffect
        }

        displayedText = ""
        isVisible = false
        isComplete = false

        delay(500L)
        isVisible = true

        // 逐字显示文本
        for (index in 0..text.length) {
            // The index runs up to text.length inclusive, so the last step shows the whole text
            // and is not followed by a pause.
            displayedText = text.substring(0, index)
            if (index < text.length) {
                delay(40L)
            }
        }
        isComplete = true
        delay(200L)
        onComplete()
    }

    AnimatedVisibility(
        visible = isVisible,
        modifier = modifier,
        enter = fadeIn()
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = startPadding, top = topPadding, end = endPadding),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Image(
                painter = if (isInPreview()) {
                    painterResource(com.jaltabex.lxy.uikit.R.drawable.ic_kouxiner_blink)
                } else {
                    rememberAsyncImagePainter(model = com.jaltabex.lxy.uikit.R.drawable.ic_kouxiner_blink)
                },
                contentDescription = null,
                modifier = Modifier.size(40.dp).clip(CircleShape)
            )

            Spacer(modifier = Modifier.width(10.dp))

            Box(
                modifier = Modifier
                    .weight(1f)
                    .background(Color.White, RoundedCornerShape(0.dp, 14.dp, 14.dp, 14.dp))
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Once complete, the full text is shown directly instead of the partial string.
                Text(
                    text = if(isComplete) text else displayedText,
                    color = KxColor.tvPrimary,
                    lineHeight = 25.sp,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400)
                )
            }
        }
    }
}

/**
 * Scroll distance over which the toolbar background fades in fully.
 */
private val TOOLBAR_FADE_DISTANCE = 88.dp

/**
 * The single rule for "addable", used for button enabling, auto-skip, the apply request and the
 * add report.
 */
internal fun getOneKeyAddList(reverseList: List<RecommendItemData>): List<RecommendItemData> =
    reverseList.filter { data -> data.friendship == 0 }

/**
 * Any scroll past the first item gives 1; a non-positive distance also gives 1, which avoids
 * dividing by zero. Otherwise the offset is divided by the distance and clamped, e.g. 132px /
 * 264px = 0.5.
 */
private fun getToolbarBackgroundAlpha(
    listState: LazyListState,
    fadeDistancePx: Float
): Float = when {
    listState.firstVisibleItemIndex > 0 -> 1f
    fadeDistancePx <= 0f -> 1f
    else -> (listState.firstVisibleItemScrollOffset / fadeDistancePx).coerceIn(0f, 1f)
}

private fun reportAddClick(reverseList: List<RecommendItemData>) {
    // Filters again, so only friendship-0 items are reported; with the already filtered list
    // passed in, the result is the same.
    val oneKeyAddList = getOneKeyAddList(reverseList)
    appManager.monitor.event.onClick(
        EventId.KX_FXANDDAILYZFXPB_ADDCLICK,
        mapOf(
            "tuids" to oneKeyAddList.fastJoinToString(","){it.uid},
            "sourcetype" to oneKeyAddList.map { it.sourceType }.fastJoinToString(","),
            "subtype" to oneKeyAddList.map { it.subType }.fastJoinToString(",")
        )
    )
}

/**
 * Sent for every delete tap, including rows whose removal was skipped.
 */
internal fun reportDismissClick(data: RecommendItemData) {
    appManager.monitor.event.onClick(
        EventId.KX_FXANDDAILYZFXPB_NORECOCLICK,
        mapOf(
            "tuid" to data.uid,
            "sourcetype" to data.sourceType ,
            "subtype" to data.subType
        )
    )
}

internal fun reportItemAddClick(data: RecommendItemData) {
    appManager.monitor.event.onClick(
        EventId.KX_FXANDDAILYZFXPB_ITEM_ADDCLICK,
        mapOf(
            "tuid" to data.uid,
            "sourcetype" to data.sourceType,
            "subtype" to data.subType
        )
    )
}

/**
 * Reports the whole list, including items that are already added or pending.
 */
private fun reportSkipClick(reverseList: List<RecommendItemData>) {
    appManager.monitor.event.onClick(
        EventId.KX_FXANDDAILYZFXPB_SKIPCLICK,
        mapOf(
            "tuids" to reverseList.fastJoinToString(","){it.uid},
            "sourcetype" to reverseList.map { it.sourceType }.fastJoinToString(","),
            "subtype" to reverseList.map { it.subType }.fastJoinToString(",")
        )
    )
}
