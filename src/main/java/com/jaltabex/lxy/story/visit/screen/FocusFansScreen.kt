/*
 * Builds a two-page screen listing the accounts the user follows and the user's fans, both backed
 * by one FocusFansVM. FocusAndFansScreen gets the view model, starts both list queries once, and
 * hosts a pager whose page index becomes the type given to FocusAndFansContent: 0 for follows, 1
 * for fans. Each page collects its own list flow and renders rows with FocusFansItemUI. A
 * follow-button tap is held in local state and opens FocusBottomSheet, whose confirm calls follow
 * or unfollow on the view model and reports a click event. UiLoading mirrors the view model's
 * loading and error flows onto the host activity's progress bar and toasts.
 */
package com.jaltabex.lxy.story.visit.screen

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import coil3.compose.AsyncImage
import com.jaltabex.compose.ComposeLogEvent
import com.jaltabex.compose.isInPreview
import com.jaltabex.compose.theme.KxColor
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.monitor.PageName
import com.jaltabex.lxy.story.R
import com.jaltabex.lxy.story.visit.CommonTabLayout
import com.jaltabex.lxy.story.visit.FocusBottomSheet
import com.jaltabex.lxy.story.visit.FocusFansData
import com.jaltabex.lxy.story.visit.FocusFansVM
import com.jaltabex.lxy.uikit.activity.FrameworkBaseActivity
import kotlinx.coroutines.launch
import unnamed.Logger2
import unnamed.ToastManager

@Composable
private fun FocusAndFansContent(type: Int = 0, vm: FocusFansVM) {
    // Logs a page view under the follow or fans page name, chosen by type, so each pager page
    // reports separately.
    ComposeLogEvent(if (type == 0) PageName.STORY_MY_FOLLOW.value else PageName.STORY_MY_FANS.value)
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        contentAlignment = Alignment.BottomCenter
    ) {
        // remember(vm) keeps the same flow instance across recompositions, so collection is not
        // restarted each time; type is fixed per pager page, so a page always reads the same flow.
        val list by if (type == 0) {
            remember(vm) { vm.focusListFlow }.collectAsStateWithLifecycle()
        } else {
            remember(vm) { vm.fansListFlow }.collectAsStateWithLifecycle()
        }

        // The item whose button was tapped. The sheet is shown only when this is non-null and
        // showSheet is true, and both are cleared together on either sheet button.
        var operateItem by remember { mutableStateOf<FocusFansData?>(null) }
        var showSheet by remember { mutableStateOf(false) }

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                Modifier
                    .padding(horizontal = 15.dp, vertical = 6.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // The follow header counts only entries with isFocused true, while the fans header
                // counts every entry. For example, a follow list of 3 items where one was just
                // unfollowed shows 2.
                Text(
                    if (type == 0) {
                        "我的关注（${list.count { it.isFocused }}人）"
                    } else {
                        "我的粉丝（${list.size}人）"
                    },
                    color = KxColor.tvGrey, fontSize = 12.sp,
                    fontWeight = FontWeight(400),
                    lineHeight = 22.sp
                )
            }
            // targetUid is the lazy key, so it must be unique within a list; Compose rejects
            // duplicate keys at runtime.
            LazyColumn(
                content = {
                    items(items = list, key = { it.targetUid }) { item ->
                        Logger2.log("测试", "关注与粉丝 item $item  ,,, type $type")
                        FocusFansItemUI(
                            item = item,
                            onFollowClick = {
                                operateItem = item
                                showSheet = true
                            }
                        )
                    }
                }
            )
        }
        // Drawn after the Column inside the same Box, so the empty placeholder sits on top of the
        // (empty) list, centred.
        if (list.isEmpty()) {
            EmptyContentUI(
                modifier = Modifier.align(alignment = Alignment.Center),
                isFollow = type == 0
            )
        }
        // Copied into a local val because a delegated state var cannot be smart-cast to non-null
        // inside the lambdas below.
        val finalOperateItem = operateItem
        if (showSheet && finalOperateItem != null) {
            FocusBottomSheet(
                finalOperateItem,
                onPositive = {
                    if (finalOperateItem.isFocused) {
                        // The choice uses the item's isFocused as it was when the sheet opened: a
                        // followed item is unfollowed, and any other item is followed.
                        vm.unfollow(finalOperateItem.targetUid)
                    } else {
                        vm.follow(finalOperateItem.targetUid)
                    }
                    operateItem = null
                    showSheet = false
                    appManager.monitor.event.onClick(
                        EventId.KX_STORY_FOLLOW_FOLLOW_CLICK,
                        mapOf("action" to if (!finalOperateItem.isFocused) 1 else 0, "fuid" to finalOperateItem.targetUid)
                    )
                },
                onNegative = {
                    operateItem = null
                    showSheet = false
                    appManager.monitor.event.onClick(
                        EventId.KX_STORY_FOLLOW_FOLLOW_CLICK,
                        mapOf("action" to 2, "fuid" to finalOperateItem.targetUid)
                    )
                },
            )
        }
    }
    // The constant key runs this once each time this page's content enters composition, reporting
    // the show event for follows (type 0) or fans (any other type).
    LaunchedEffect(null) {
        if (type == 0) {
            appManager.monitor.event.onEvent(
                EventId.KX_STORY_FOLLOW_SHOW,
                EventReportType.SHOW,
            )
        } else {
            appManager.monitor.event.onEvent(
                EventId.KX_STORY_FANS_SHOW,
                EventReportType.SHOW,
            )
        }
    }
}

/**
 * 关注与粉丝
 * @param isFollow 为 true 时初始显示粉丝页，false 时初始显示关注页
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun FocusAndFansScreen(isFollow: Boolean, onBack: () -> Unit) {
    // One view model instance is shared by both pager pages, because it is created here and passed
    // down.
    val vm: FocusFansVM = viewModel()
    // The constant key makes both lists load once when the screen enters composition, not on
    // recomposition.
    LaunchedEffect(null) {
        vm.queryFocusList()
        vm.queryFansList()
    }
    // Emits no layout; it only ties the view model's loading and error state to progress-bar and
    // toast side effects.
    UiLoading(vm)

    Column(
        Modifier
            .fillMaxSize()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Exactly two pages, where page 0 is follows and page 1 is fans; isFollow true opens on
        // page 1.
        val pageState =
            rememberPagerState(if (isFollow) 1 else 0, pageCount = { 2 })
        TopAppBar(
            title = {
                val scope = rememberCoroutineScope()
                CommonTabLayout(selectedIndex = pageState.currentPage, onSelected = {
                    scope.launch {
                        // scrollToPage is a suspend call, so it runs in the remembered scope. It
                        // jumps without animation, and because the tabs read currentPage, swiping
                        // also updates the selected tab.
                        pageState.scrollToPage(it)
                    }
                })
            },
            navigationIcon = {
                IconButton(onClick = onBack) {
                    Image(
                        painterResource(R.drawable.icon_back_page),
                        contentDescription = stringResource(
                            id = com.jaltabex.lxy.uikit.R.string.talk_back
                        )
                    )
                }
            },
            actions = {},
            colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.White),
        )

        // The page index is passed straight through as the content type, so page order and type
        // values must stay in step.
        HorizontalPager(state = pageState) { index ->
            FocusAndFansContent(type = index, vm = vm)
        }
    }
}

/**
 * One row: avatar, name filling the remaining width, and, for item.type 0 only, a follow-state
 * button whose tap is passed up via onFollowClick.
 */
@Composable
private fun FocusFansItemUI(
    item: FocusFansData,
    onAvatarClick: () -> Unit = {},
    onFollowClick: (FocusFansData) -> Unit = {},
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .padding(horizontal = 15.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = onAvatarClick, modifier = Modifier.size(40.dp)) {
            // Preview rendering uses a bundled drawable instead of loading iconUrl through Coil.
            if (isInPreview()) {
                Image(
                    painterResource(R.drawable.img_avatar_tmp),
                    null,
                    modifier = Modifier.clip(CircleShape),
                    contentScale = ContentScale.Crop
                )
            } else {
                AsyncImage(
                    model = item.iconUrl,
                    null,
                    modifier = Modifier.clip(CircleShape),
                    contentScale = ContentScale.Crop
                )
            }
        }
        Spacer(modifier = Modifier.width(12.dp))
        // weight(1f) takes all width left after the avatar and spacers, pushing the button to the
        // end; long names are cut to one line with an ellipsis.
        Text(
            text = item.name,
            modifier = Modifier.weight(1f),
            color = KxColor.tvPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight(400),
            lineHeight = 24.sp,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
        )
        Spacer(modifier = Modifier.width(20.dp))
        // Items whose type is not 0 get no button and cannot open the sheet.
        if (item.type == 0) {
            // clickable comes after size, so the touch target is the 54×24 dp bordered box. The
            // border is greyed when already followed and uses the primary colour otherwise.
            Box(
                modifier =
                    Modifier
                        .border(
                            1.dp,
                            if (item.isFocused) KxColor.btnDisable else KxColor.colorPrimary,
                            RoundedCornerShape(3.dp)
                        )
                        .size(width = 54.dp, height = 24.dp)
                        .clickable {
                            onFollowClick(item)
                        }.padding(1.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    if (item.isFocused) "已关注" else "关注",
                    color = if (item.isFocused) KxColor.tvGrey else KxColor.tvBlue,
                    fontSize = 12.sp,
                    fontWeight = FontWeight(400),
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}

@Composable
@Preview
private fun PreviewFocusAndFans() {
    // Passing false opens the preview on the follow page, index 0.
    FocusAndFansScreen(false, {})
}

@Composable
@Preview
private fun EmptyContentUI(
    modifier: Modifier = Modifier,
    isFollow: Boolean = false
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(painterResource(R.drawable.img_empty_no_body), null)
        Text(
            text = if (isFollow) "暂无关注" else "暂无粉丝",
            color = KxColor.tvGrey,
            fontSize = 14.sp,
            fontWeight = FontWeight(400),
            textAlign = TextAlign.Center,
            lineHeight = 22.sp,
        )
        // The tall spacer below the text shifts the centred column's visible image and text upward
        // from the exact centre.
        Spacer(Modifier.height(220.dp))
    }
}

@Composable
private fun UiLoading(vm: FocusFansVM) {
    val context = LocalContext.current
    val isFocusLoading by vm.isFocusLoading.collectAsStateWithLifecycle()
    val isFansLoading by vm.isFansLoading.collectAsStateWithLifecycle()
    val isOperating by vm.isOperating.collectAsStateWithLifecycle()
    // 显示或隐藏进度条
    DisposableEffect(isFocusLoading, isFansLoading, isOperating) {
        if (context is FrameworkBaseActivity) {
            if (!isFocusLoading && !isFansLoading && !isOperating) {
                context.hideBaseProgressBar()
            } else {
                context.showSimpleProgressBar()
            }
        }
        // Also hides the bar when this composable leaves composition, so it is not left showing
        // after the screen closes.
        onDispose {
            if (context is FrameworkBaseActivity) {
                context.hideBaseProgressBar()
            }
        }
    }
    // Starts from an empty string, which never toasts. Because the effect is keyed by the message
    // value, the same text arriving twice in a row does not show a second toast.
    val errorMsg by vm.operateErrorMsg.collectAsState("")
    LaunchedEffect(errorMsg) {
        if (errorMsg.isNotEmpty()) {
            ToastManager.getInstance().show(context, errorMsg, Toast.LENGTH_SHORT)
        }
    }
}
