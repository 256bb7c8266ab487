/*
 * Shows a three-column grid of recommended strangers with section headers, lets the user tick
 * people and then either add the ticked ones as friends or skip the step. StrangersScreen owns the
 * screen: it collects the view model's recommendation flow into local state, sends a show event
 * once per page index, and passes that state to the grid, the top-bar action, the confirm dialog
 * and the bottom button. BottomButton reads the same view model's checked count to enable itself.
 * applyFriends and finish are the two exits: one submits the ticked users and closes on success,
 * the other closes the activity directly.
 */
package com.jaltabex.lxy.contacts.onekey.strangers

import androidx.compose.material3.ExperimentalMaterial3Api
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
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
import com.jaltabex.compose.BackHandler
import com.jaltabex.compose.noRippleClickable
import com.jaltabex.compose.theme.KxColor
import com.jaltabex.compose.ui.emptyInteractionSource
import com.jaltabex.lxy.contacts.onekey.ui.RecommendDialog
import com.jaltabex.lxy.contacts.onekey.ui.RecommendItemCard
import com.jaltabex.lxy.contacts.onekey.ui.StrangerGroupData
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.activity.FrameworkBaseActivity
import unnamed.CustomToast
import unnamed.Logger2

private val titleMap = mapOf(
    "刚刚看过你" to "online",
    "在线新人" to "onlinenew",
    "反向通讯录" to "contact",
)

/**
 * Full-width bottom bar with a gradient background and a single pill button. The caller overlays
 * it on the grid, so the grid scrolls underneath its 105dp height.
 */
@Composable
private fun BottomButton(modifier: Modifier = Modifier, onClick: () -> Unit = {}) {
    // viewModel() returns the instance already held by the current ViewModelStoreOwner, so this is
    // the same StrangersVM that StrangersScreen uses, and the count matches the ticks in the grid.
    val vm = viewModel<StrangersVM>()
    val count by vm.checkedCountFlow.collectAsState()
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .fillMaxWidth()
            .height(105.dp)
            .background(
                Brush.verticalGradient(
                    listOf(
                        Color(0xD8FFFFFF), Color.White
                    )
                )
            )
            .then(modifier),
    ) {
        // The colour and the click guard both depend on count. With zero ticked users the button
        // turns grey and ignores taps instead of being removed.
        Box(
            modifier = Modifier
                .size(325.dp, 46.dp)
                .background(
                    color = if (count > 0) KxColor.btnPrimary else KxColor.btnDisable,
                    shape = RoundedCornerShape(25.dp)
                )
                .noRippleClickable {
                    if (count > 0) {
                        onClick()
                    }
                }, contentAlignment = Alignment.Center
        ) {

            Text(
                text = "进入口信",
                fontSize = 16.sp,
                color = Color.White,
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Center,
                lineHeight = 24.sp,
            )
        }
    }
}

@Preview
@Composable
private fun PreviewRecommendScreen() {
    StrangersScreen()
}

/**
 * Sends only the users whose checked flag is true, skipping header rows and unticked entries.
 * Success hides the progress bar and closes the screen; failure logs and hides the progress bar,
 * leaving the user on the page.
 */
private fun applyFriends(viewmodel: StrangersVM, list: List<StrangerGroupData>, context: Context) {
    viewmodel.applyFriends(list.mapNotNull {
        if (it.user?.checked == true) {
            it.user
        } else {
            null
        }
    }, {
        if (context is FrameworkBaseActivity) {
            context.hideBaseProgressBar()
        }
        finish(context)
    }, {
        Logger2.i("测试", "添加好友失败")
        if (context is FrameworkBaseActivity) {
            context.hideBaseProgressBar()
        }
    })
    // The progress bar is shown after the request call returns, and only when the context is a
    // FrameworkBaseActivity. Other contexts get no progress UI.
    if (context is FrameworkBaseActivity) {
        context.showSimpleProgressBar()
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun StrangersScreen(modifier: Modifier = Modifier) {
    val context = LocalContext.current

    Box(
        modifier
            .background(KxColor.bgF2F5F9),
        Alignment.TopStart
    ) {
        // Resolved inside the Box but from the same owner as BottomButton's, so both composables
        // share one instance.
        val viewmodel: StrangersVM = viewModel()

        // A null key starts this collector once and keeps it for as long as the screen is
        // composed. Empty messages are dropped, so no blank toast appears.
        LaunchedEffect(null) {
            viewmodel.errorMsgFlow.collect {
                if (it.isNotEmpty()) {
                    CustomToast.showToast(it)
                }
            }
        }
        // Local copy of the latest emitted list. The grid, the dialog callbacks and the bottom
        // button all read this one value, so they always act on what is on screen.
        val recommendList = remember {
            mutableStateOf(listOf<StrangerGroupData>())
        }
        LaunchedEffect(null) {
            // Holds the page index of the last show event that was reported. It starts at -1, so
            // the first emission always reports.
            var last = -1
            viewmodel.recommendFlow().collect { list ->
                recommendList.value = list
                // Reports only when the page index differs from the last reported one. If page 0
                // emits three times as ticks change, one event is sent; a later emission with a
                // new index sends another.
                if (last != viewmodel.showPageIndex) {
                    appManager.monitor.event.onEvent(
                        EventId.KX_REG_FOLLOW_SHOW, EventReportType.SHOW, mapOf(
                            "index" to viewmodel.showPageIndex,
                            "uidlist" to list.filter {
                                // uidlist and genderlist use the same uid-not-null filter, so the
                                // two comma lists have equal length and line up by position.
                                // sugtype uses every entry, and sourcetype/subtype drop entries
                                // whose value is null.
                                it.user?.uid != null
                            }.joinToString(",") { u -> u.user?.uid.toString()  },
                            "genderlist" to list.filter {
                                it.user?.uid != null
                            }.joinToString(",") { u -> u.user?.sex.toString()  },
                            "sugtype" to list.joinToString(",") { u -> u.titleIndex.toString()  },
                            "sourcetype" to list.mapNotNull { u -> u.user?.sourceType }.joinToString(","),
                            "subtype" to list.mapNotNull { u -> u.user?.subType }.joinToString(","),
                        )
                    )
                    last = viewmodel.showPageIndex
                }
            }
        }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            TopAppBar(
                title = { },
                navigationIcon = {
                },
                actions = {
                    val okDialog = remember {
                        // Controls the skip confirmation dialog. It is remembered inside the
                        // actions slot, so it lives only while the top bar is composed.
                        mutableStateOf(false)
                    }
                    val checkedCount = viewmodel.checkedCountFlow.collectAsState()
                    val hasMore = viewmodel.hasMorePageFlow.collectAsState()
                    val skip =
                        if (checkedCount.value == 0 || hasMore.value.not()) "跳过" else "换一批"
                    val isLoading = viewmodel.isLoading.collectAsState()
                    IconButton(
                        enabled = !isLoading.value,
                        modifier = Modifier
                            .width(54.dp),
                        interactionSource = emptyInteractionSource,
                        onClick = {
                            if (skip == "跳过") {
                                // Reaching this branch with ticked users means hasMore is false,
                                // because otherwise the label would read "换一批". In that case the
                                // dialog asks for confirmation. With nothing ticked, the screen
                                // closes and skipApi is called right away.
                                if (checkedCount.value > 0) {
                                    okDialog.value = true
                                } else {
                                    finish(context)
                                    viewmodel.skipApi()
                                }
                                appManager.monitor.event.onClick(
                                    EventId.KX_REG_FOLLOW_SKIP_CLICK, mapOf(
                                        "index" to viewmodel.showPageIndex,
                                    )
                                )
                            } else {
                                // Taken only when at least one user is ticked and more pages
                                // exist. The new list arrives through recommendFlow, which then
                                // triggers the show event above.
                                viewmodel.changeList()
                                appManager.monitor.event.onClick(
                                    EventId.KX_REG_FOLLOW_SWITCH_CLICK, mapOf(
                                        "index" to viewmodel.showPageIndex,
                                    )
                                )
                            }
                        }, content = {
                            Text(
                                text = skip,
                                fontSize = 14.sp,
                                color = KxColor.tvGrey,
                                fontWeight = FontWeight(400),
                                textAlign = TextAlign.Center,
                                lineHeight = 20.sp,
                            )
                        })
                    if (okDialog.value) {
                        // The first callback confirms the skip: it closes the dialog, reports,
                        // closes the activity and calls skipApi. The second callback adds the
                        // ticked users instead, through the same applyFriends path as the bottom
                        // button.
                        RecommendDialog({
                            okDialog.value = false
                            appManager.monitor.event.onClick(EventId.KX_REG_FOLLOW_COMFIM_SKIP_CLICK)
                            finish(context)
                            viewmodel.skipApi()
                        }, {
                            okDialog.value = false
                            appManager.monitor.event.onClick(
                                EventId.KX_REG_FOLLOW_COMFIM_FOLLOWING_CLICK, mapOf(
                                    "uidlist" to recommendList.value.filter {
                                        it.user?.uid != null
                                    }.joinToString(",") { u -> u.user?.uid.toString()  },
                                    "genderlist" to recommendList.value.filter {
                                        it.user?.uid != null
                                    }.joinToString(",") { u -> u.user?.sex.toString()  },
                                )
                            )
                            applyFriends(viewmodel, recommendList.value, context)
                        })
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = KxColor.bgF2F5F9)
            )


            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier.fillMaxWidth()
                    .weight(1f),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                contentPadding = PaddingValues(
                    horizontal = 10.dp,
                    vertical = 0.dp
                ),
            ) {

                // Captured once per grid build. The key, span and content lambdas index into this
                // snapshot, so they all see the same list size.
                val rl = recommendList.value
                // Keys join titleIndex, title and uid. Compose lazy grids throw on duplicate keys,
                // so no two entries may share all three. For example, header "A" at titleIndex 0
                // with no user gives "0-A-null".
                items(
                    count = rl.size,
                    key = { index ->
                        val item = rl[index]
                        "${item.titleIndex}-${item.title}-${item.user?.uid}"
                    },
                    span = { index ->
                        GridItemSpan(
                            currentLineSpan = if (rl[index].itemType == 1) this.maxLineSpan else 1
                        )
                    },
                    itemContent = { index ->
                        val data = rl[index]
                        if (data.itemType == 1) {
                            // itemType 1 is a header. The span lambda above gives it maxLineSpan
                            // (3 here), so it fills a whole row; every other item takes one cell.
                            Text(
                                text = data.title,
                                fontSize = 16.sp,
                                color = KxColor.tvPrimary,
                                fontWeight = FontWeight(600),
                                lineHeight = 22.sp
                            )
                        } else {
                            // A non-header entry with a null user renders nothing but still
                            // occupies its cell.
                            data.user?.let {
                                RecommendItemCard(info = it,
                                    onChange = {
                                        viewmodel.onItemCheckChanged(data)
                                    })
                            }
                        }
                    }
                )
                // With more than 9 entries, three empty zero-size boxes are appended, which is one
                // extra row in the three-column grid plus its 10dp spacing.
                if (recommendList.value.size > 9) {
                    items(3) {
                        Box(modifier = Modifier)
                    }
                }
            }
        }

        BottomButton(
            modifier = Modifier.align(Alignment.BottomCenter),
            onClick = {
                applyFriends(viewmodel, recommendList.value, context)
                appManager.monitor.event.onClick(
                    EventId.KX_REG_FOLLOW_ENTER_CLICK, mapOf(
                        "index" to viewmodel.showPageIndex,
                        "uidlist" to recommendList.value.filter {
                            it.user?.uid != null
                        }.joinToString(",") { u -> u.user?.uid.toString()  },
                        "genderlist" to recommendList.value.filter {
                            it.user?.uid != null
                        }.joinToString(",") { u -> u.user?.sex.toString()  },
                        "sourcetype" to recommendList.value.mapNotNull { u -> u.user?.sourceType }.joinToString(","),
                        "subtype" to recommendList.value.mapNotNull { u -> u.user?.subType }.joinToString(","),
                    )
                )
            })

        // An empty handler consumes the system back press, so back does not leave this screen. The
        // user must use the skip or enter actions.
        BackHandler {
            // do nothing
        }
    }
}

/**
 * Does nothing unless the context is StrangersActivity. Otherwise it calls dismissOneKeyStranger
 * before finishing the activity.
 */
private fun finish(context: Context) {
    if (context is StrangersActivity) {
        context.dismissOneKeyStranger()
        context.finish()
    }
}
