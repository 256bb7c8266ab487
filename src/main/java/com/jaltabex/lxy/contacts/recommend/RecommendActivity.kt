/*
 * Builds a Compose screen that shows recommended users in a three-column grid, lets the user check
 * some of them, and then either sends friend requests for the checked ones or skips to the main
 * tab. All list, checked-count, paging, loading and error state comes from flows on one
 * RecommendVM, which the screen and its bottom button share. Item taps go to the view model, and
 * new lists come back through recommendFlow into local state. Both exits, the bottom button and
 * the skip path, end in jumpToMain, which opens the main tab and finishes the hosting activity.
 * Each user action reports a monitor event.
 */
package com.jaltabex.lxy.contacts.recommend

import com.jaltabex.lxy.contacts.onekey.ui.RecommendItemData
import androidx.compose.material3.ExperimentalMaterial3Api
import android.app.Activity
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.jaltabex.compose.noRippleClickable
import com.jaltabex.compose.theme.KxColor
import com.jaltabex.compose.ui.emptyInteractionSource
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink
import com.jaltabex.lxy.uikit.activity.FrameworkBaseActivity
import unnamed.DebugLog
import unnamed.ToastHelper as ToastUtil

@Preview
@Composable
private fun PreviewRecommendScreen() {
    // Renders the full screen with its default modifier.
    RecommendScreen()
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun RecommendScreen(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    Box(
        modifier = modifier.background(KxColor.bgF2F5F9),
        contentAlignment = Alignment.TopStart
    ) {
        // viewModel() with no key returns the same RecommendVM for the same ViewModelStoreOwner,
        // so BottomButton reads the same checked count as this screen.
        val viewmodel = viewModel<RecommendVM>()
        // A constant null key means the collection starts once while the screen is in composition
        // and is not restarted on recomposition.
        LaunchedEffect(null) {
            viewmodel.errorMsgFlow.collect {
                // Empty messages are ignored, so the view model can emit an empty string without
                // showing a toast.
                if (it.isNotEmpty()) {
                    ToastUtil.show(it)
                }
            }
        }
        // Local copy of the latest emitted list, which the click handlers read to find checked
        // items; the grid redraws only when recommendFlow emits.
        var recommendList by remember {
            mutableStateOf<List<RecommendItemData>>(emptyList())
        }
        DebugLog.log("测试", "推荐界面 渲染.... ")
        LaunchedEffect(null) {
            // Starts at -1 so the first emission is always reported; later emissions are reported
            // only if showPageIndex differs from the last reported page, so check toggles on the
            // same page send nothing.
            var reportedShowPage = -1
            viewmodel.recommendFlow().collect {
                recommendList = it

                // the show event is reported once per page
                if (reportedShowPage != viewmodel.showPageIndex) {
                    appManager.monitor.event.onEvent(
                        EventId.KX_REG_FOLLOW_SHOW, EventReportType.SHOW, mapOf(
                            "index" to viewmodel.showPageIndex,
                            "uidlist" to it.joinToString(",") { it.uid },
                            "genderlist" to it.map { it.sex }.joinToString(",")
                        )
                    )
                    reportedShowPage = viewmodel.showPageIndex
                }
            }
        }
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TopAppBar(
                title = { },
                navigationIcon = { },
                actions = {
                    var showJumpDialog by remember {
                        mutableStateOf(false)
                    }
                    val checkedCount = viewmodel.checkedCountFlow.collectAsState()
                    val hasMorePage = viewmodel.hasMorePageFlow.collectAsState()
                    val actionText = let {
                        if (checkedCount.value != 0 && hasMorePage.value) {
                            "换一批"
                        } else {
                            "跳过"
                        }
                    }
                    val isLoading = viewmodel.isLoading.collectAsState()
                    IconButton(
                        onClick = {
                            if (actionText == "跳过") {
                                // If anything is checked while skipping, a confirm dialog appears
                                // first so the selection is not dropped silently; with nothing
                                // checked the app goes straight to the main tab.
                                if (checkedCount.value > 0) {
                                    showJumpDialog = true
                                } else {
                                    jumpToMain(context)
                                }
                                appManager.monitor.event.onClick(
                                    EventId.KX_REG_FOLLOW_SKIP_CLICK, mapOf(
                                        "index" to viewmodel.showPageIndex
                                    )
                                )
                            } else {
                                // The switch event is reported after changeList with the
                                // showPageIndex value the view model holds at that point.
                                viewmodel.changeList()
                                appManager.monitor.event.onClick(
                                    EventId.KX_REG_FOLLOW_SWITCH_CLICK, mapOf(
                                        "index" to viewmodel.showPageIndex
                                    )
                                )
                            }
                        },
                        modifier = Modifier.width(54.dp),
                        enabled = !isLoading.value,
                        interactionSource = emptyInteractionSource
                    ) {
                        Text(
                            text = actionText,
                            color = KxColor.tvGrey,
                            fontSize = 14.sp,
                            textAlign = TextAlign.Center,
                            fontWeight = FontWeight(400),
                            lineHeight = 20.sp
                        )
                    }
                    if (showJumpDialog) {
                        // The first callback confirms the skip and navigates away. The second
                        // reports the checked uids and genders and sends friend requests for them.
                        // Both close the dialog first.
                        RecommendDialog({
                            showJumpDialog = false
                            appManager.monitor.event.onClick(
                                EventId.KX_REG_FOLLOW_COMFIM_SKIP_CLICK
                            )
                            jumpToMain(context)
                        }, {
                            showJumpDialog = false
                            appManager.monitor.event.onClick(
                                EventId.KX_REG_FOLLOW_COMFIM_FOLLOWING_CLICK, mapOf(
                                    "uidlist" to recommendList.filter { it.checked }
                                        .joinToString(",") { it.uid },
                                    "genderlist" to recommendList.filter { it.checked }
                                        .map { it.sex }.joinToString(",")
                                )
                            )
                            applyFriends(viewmodel, recommendList, context)
                        })
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = KxColor.bgF2F5F9
                ),
            )

            // weight(1f) makes the grid take the height left under the top bar, so the grid
            // scrolls rather than the column.
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentPadding = PaddingValues(horizontal = 10.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Lazy grid keys must be unique, so each uid may appear only once in a list.
                items(recommendList, key = { it.uid }) {
                    RecommendItemCard(it) {
                        viewmodel.onItemCheckChanged(it)
                    }
                }
                // One empty row of three 105 dp cells, matching BottomButton's height, lets the
                // last real row scroll clear of the button drawn over the grid.
                items(3) {
                    Spacer(modifier = Modifier.height(105.dp))
                }
            }
        }
        // Placed after the Column in the Box, so it is drawn on top of the grid at the bottom
        // edge.
        BottomButton(
            modifier = Modifier
                .align(Alignment.BottomCenter),
            onClick = {
                applyFriends(viewmodel, recommendList, context)
                appManager.monitor.event.onClick(
                    EventId.KX_REG_FOLLOW_ENTER_CLICK, mapOf(
                        "index" to viewmodel.showPageIndex,
                        "uidlist" to recommendList.filter { it.checked }
                            .joinToString(",") { it.uid },
                        "genderlist" to recommendList.filter { it.checked }
                            .map { it.sex }.joinToString(",")
                    )
                )
            }
        )
    }
}

/**
 * Sends friend requests only for checked items and passes two callbacks to the view model. Both
 * callbacks hide the progress bar when the context is a FrameworkBaseActivity. Only success leaves
 * the screen; failure is logged and the user stays on the list.
 */
private fun applyFriends(
    viewmodel: RecommendVM,
    recommendList: List<RecommendItemData>,
    context: Context
) {
    val list = recommendList.filter { it.checked }
    viewmodel.applyFriends(
        list, {
            if (context is FrameworkBaseActivity) {
                context.hideBaseProgressBar()
            }
            jumpToMain(context)
        }, {
            DebugLog.error("测试", "添加好友失败")
            if (context is FrameworkBaseActivity) {
                context.hideBaseProgressBar()
            }
        })
    // The progress bar is shown only when the context is a FrameworkBaseActivity; any other
    // context gets no loading indicator.
    if (context is FrameworkBaseActivity) {
        context.showSimpleProgressBar()
    }
}

/**
 * Opens the main tab page through the router with a fresh MainTabParam. It then finishes the
 * current activity when the context is one, so back navigation does not return to the
 * recommendation screen.
 */
private fun jumpToMain(context: Context) {
    val data = IntentData().apply {
        pageId = PageLink.PAGE_ID.MAIN_TAB.value
        model = PageLink.MainTabParam()
    }
    appManager.router.open(data)
    if (context is Activity) {
        context.finish()
    }
}

/**
 * Reads the checked count directly from the shared view model instead of taking it as a parameter,
 * so the caller passes only placement and the click action.
 */
@Composable
private fun BottomButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    val viewmodel: RecommendVM = viewModel()
    val checkedCount = viewmodel.checkedCountFlow.collectAsState()
    // The caller's modifier is appended with then, so the alignment passed in applies after this
    // box's own size and gradient. The gradient fades from translucent white to solid white so
    // grid items behind it are partly visible.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(105.dp)
            .background(
                Brush.verticalGradient(
                    colors = listOf(
                        Color(0xD8FFFFFF),
                        Color.White
                    )
                )
            )
            .then(modifier),
        contentAlignment = Alignment.Center
    ) {
        // The background switches between the enabled and disabled button colors depending on
        // whether any item is checked.
        Box(
            modifier = Modifier
                .size(width = 325.dp, height = 46.dp)
                .background(
                    color = if (checkedCount.value > 0) KxColor.btnPrimary else KxColor.btnDisable,
                    shape = RoundedCornerShape(25.dp)
                )
                .noRippleClickable {
                    // Taps are ignored while nothing is checked, so onClick never runs with an
                    // empty selection.
                    if (checkedCount.value > 0) {
                        onClick()
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "进入口信",
                color = Color.White,
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
                fontWeight = FontWeight(400),
                lineHeight = 24.sp
            )
        }
    }
}
