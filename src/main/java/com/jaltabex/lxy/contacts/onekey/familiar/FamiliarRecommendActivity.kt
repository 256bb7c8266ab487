/*
 * Shows a screen of recommended contacts that the user can tick and add in one step. The activity
 * and the composables share one FamiliarRecommendVM: `viewModels` in the activity and
 * `viewModel()` inside `setContent` both resolve against the activity's ViewModelStore. onCreate
 * sets the content and then asks the VM to fetch. The screen collects the VM's list, loading and
 * error flows into Compose state. The bottom button hands the list back to the activity, which
 * sends only the checked entries and finishes once the VM reports success.
 */
package com.jaltabex.lxy.contacts.onekey.familiar

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.onekey.ui.RecommendItemData
import com.jaltabex.lxy.contacts.recommend.MayKnownActivity
import com.jaltabex.lxy.uikit.activity.BaseActivityWithoutCheckAccount
import com.jaltabex.tk.kernel.core.appShared
import unnamed.CustomToast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.util.fastJoinToString
import androidx.lifecycle.viewmodel.compose.viewModel
import com.jaltabex.compose.noRippleClickable
import com.jaltabex.compose.theme.KxColor
import com.jaltabex.compose.ui.KxTopAppBar
import com.jaltabex.lxy.contacts.onekey.ui.ReverseItemCard
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity

/**
 * Host activity that owns the ViewModel and turns screen callbacks into VM calls, progress bars
 * and navigation.
 */
class FamiliarRecommendActivity : BaseActivityWithoutCheckAccount() {

    override fun getPageId(): Int = 1211

    companion object {
        fun getIntent(context: Context) =
            Intent(context, FamiliarRecommendActivity::class.java)

        fun launch(context: Context) {
            context.startActivity(getIntent(context))
        }
    }

    /**
     * Scoped to this activity, so the composables' `viewModel<FamiliarRecommendVM>()` calls get
     * this same instance and see the same checked count and list.
     */
    private val familiarRecommendVM by viewModels<FamiliarRecommendVM>()

    /**
     * The screen passes the whole list, so filtering by `checked` here decides what is sent. On
     * success the progress bar is hidden, a toast is shown and the page closes. On failure only
     * the bar is hidden, and the user stays on the page and can try again.
     */
    private fun applyFriends(recommendList: List<RecommendItemData>) {
        val list = recommendList.filter { it.checked }
        familiarRecommendVM.applyFriends(
            list,
            {
                hideBaseProgressBar()
                CustomToast.showToast(resources.getString(R.string.send_success))
                finish()
            },
            { hideBaseProgressBar() })
        showBaseProgressBar(
            appShared.application.getString(R.string.progress_sending),
            false
        )
    }

    private fun fetchReverseList() {
        familiarRecommendVM.fetchFamiliarList()
    }

    /**
     * Finishing after the jump means that pressing back from the may-known page does not return
     * here.
     */
    private fun jumpToMayKnown() {
        MayKnownActivity.startRecommendFromPush(this)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            FamiliarScreen(
                modifier = Modifier.fillMaxSize(),
                onAdd = { applyFriends(it) },
                onFindMore = { jumpToMayKnown() },
                onBack = { finish() },
            )
        }

        // Runs after setContent. The screen's LaunchedEffect collectors pick up whatever the fetch
        // emits, including the loading and error states.
        fetchReverseList()
    }
}

/**
 * Empty state, shown by FamiliarScreen only after loading has finished with no items. Its link
 * text is the only interactive part.
 */
@Preview
@Composable
private fun EmptyContentUI(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(painter = painterResource(id = R.drawable.img_empty_no_body), contentDescription = null)
        Text(
            text = "暂时没有好友推荐哦～",
            color = KxColor.tvGrey,
            fontSize = 14.sp,
            fontWeight = FontWeight(400),
            textAlign = TextAlign.Center,
            lineHeight = 22.sp
        )
        Text(
            text = "点击寻找其他口信好友",
            modifier = Modifier.noRippleClickable {
                // The click event is logged before the callback, because the callback (onFindMore)
                // finishes the activity.
                appManager.monitor.event.onClick(
                    EventId.KX_PUSHFRIENDRECO_JUMPCLICK
                )
                onClick()
            },
            color = KxColor.tvBlue,
            fontSize = 14.sp,
            fontWeight = FontWeight(400),
            textAlign = TextAlign.Center,
            lineHeight = 22.sp
        )
    }
}

/**
 * Reads the checked count from the shared VM. With 0 checked the button uses btnDisable and taps
 * are ignored. With, say, 2 checked it uses btnPrimary and a tap calls onClick.
 */
@Composable
private fun BottomButton(modifier: Modifier = Modifier, onClick: () -> Unit = {}) {
    val vm = viewModel<FamiliarRecommendVM>()
    val checkedCount = vm.checkedCountFlow.collectAsState()
    // The outer box fades from translucent white to white behind the button. The caller's modifier
    // is appended with `then`, so an alignment passed in from FamiliarScreen still applies.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(105.dp)
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        Color(0xD8FFFFFF), Color.White
                    )
                )
            )
            .then(modifier),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .size(width = 325.dp, height = 46.dp)
                .background(
                    color = if (checkedCount.value > 0) KxColor.btnPrimary else KxColor.btnDisable,
                    shape = RoundedCornerShape(25.dp)
                )
                .noRippleClickable {
                    if (checkedCount.value > 0) onClick()
                }, contentAlignment = Alignment.Center
        ) {
            Text(
                text = "一键添加",
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Center,
                lineHeight = 24.sp
            )

        }
    }

}


@Preview
@Composable
private fun PreviewReverseScreen() {
    // The trailing lambda is the onBack argument.
    FamiliarScreen(onAdd = {}, onFindMore = {}){}
}

/**
 * Builds the list page. Three LaunchedEffect collectors keyed on null each run once while the
 * screen is composed: one toasts errors, one mirrors the list, and one logs a single show event. A
 * fourth drives the host's progress bar. The list, empty state and bottom button are all derived
 * from `familiarList` and the loading flag.
 */
@Composable
internal fun FamiliarScreen(
    modifier: Modifier = Modifier,
    onAdd: (List<RecommendItemData>) -> Unit,
    onFindMore: () -> Unit,
    onBack: () -> Unit
) {
    Box(modifier = modifier.background(KxColor.bgF2F5F9), contentAlignment = Alignment.TopStart) {
        val vm = viewModel<FamiliarRecommendVM>()
        // null means no emission has arrived yet, which is kept apart from an empty result.
        val familiarList = remember { mutableStateOf< List<RecommendItemData>?>(null) }

        // 初始化数据
        LaunchedEffect(null) {
            vm.errorMsgFlow.collect {
                // Empty messages are skipped, so the flow can emit "" without a blank toast.
                if (it.isNotEmpty()) {
                    CustomToast.showToast(it)
                }
            }
        }
        LaunchedEffect(null) {
            vm.familiarFlow().collect {
                familiarList.value = it
            }
        }

        LaunchedEffect(null) {
            // `reportShow` lives in the VM, so the show event is logged once: on the first
            // emission where loading is false. It is not repeated on recomposition. The list is
            // read at that moment, and if it has not arrived yet the three fields are logged as
            // null.
            vm.isLoading.collect {
                if (!vm.reportShow && !it) { // 由加载状态变为加载完成时，在上报一次show
                    val list = familiarList.value
                    appManager.monitor.event.onEvent(
                        EventId.KX_PUSHFRIENDRECO_SHOW, EventReportType.SHOW,
                        mapOf(
                            "tuids" to list?.fastJoinToString(",") { it.uid },
                            "sourcetype" to list?.map { it.sourceType }?.fastJoinToString(","),
                            "subtype" to list?.fastJoinToString(",") { it.subType.toString() }
                        )
                    )
                    vm.reportShow = true
                }

            }
        }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // onBack runs first, then the return click is logged with every listed uid, source
            // type and subtype. A null list is logged as empty strings rather than nulls.
            KxTopAppBar(
                title = "你可能认识的人",
                colors = TopAppBarDefaults.topAppBarColors()
                    .copy(containerColor = Color.Transparent),
                onBackClick = { onBack();
                    val list = familiarList.value;
                    appManager.monitor.event.onClick(
                        EventId.KX_PUSHFRIENDRECO_RETURNCLICK, mapOf(
                            "tuids" to (list?.fastJoinToString(",") { it.uid } ?: ""),
                            "sourcetype" to (list?.map { it.sourceType }?.fastJoinToString(",")
                                ?: ""),
                            "subtype" to (list?.fastJoinToString(",") { it.subType.toString() }
                                ?: "")
                        )
                    )
                },
            )

            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentPadding = PaddingValues(horizontal = 10.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // A null list renders as no rows, the same as an empty one.
                val list = familiarList.value ?: emptyList()
                // uid is the item key. LazyColumn rejects duplicate keys, so the uids in the list
                // must be unique.
                items(
                    list,
                    key = {
                        it.uid
                    },
                ) { item ->
                    ReverseItemCard(item,
                        onNotRecommend = {
                            vm.onClickDismiss(item)
                            appManager.monitor.event.onClick(
                                EventId.KX_PUSHFRIENDRECO_NORECOCLICK, mapOf(
                                    "tuid" to item.uid,
                                    "sourcetype" to item.sourceType,
                                    "subtype" to item.subType
                                )
                            )
                        }) {
                        vm.onItemCheckChanged(item)
                    }
                }
                // 列表末尾的空白项
                items(1) {
                }
            }
            val loading = vm.isLoading.collectAsState()
            // Requiring loading to be false keeps the empty view from appearing while the list is
            // still null during the first fetch.
            if (!loading.value && familiarList.value.isNullOrEmpty()) { // 加载完成&空状态
                EmptyContentUI(modifier = Modifier.fillMaxSize().padding(bottom = 100.dp), onFindMore)
            }
        }
        // 底部按钮
        if (!familiarList.value.isNullOrEmpty()) {
            // onAdd gets the full list and the activity does the filtering. The click event
            // filters again here, so for items A(checked), B, C(checked) it logs tuids "A,C".
            BottomButton(modifier = Modifier.align(Alignment.BottomCenter),onClick = {
                onAdd(familiarList.value ?: emptyList())
                val selected = familiarList.value?.filter { it.checked };
                appManager.monitor.event.onClick(
                    EventId.KX_PUSHFRIENDRECO_ADDCLICK, mapOf(
                        "tuids" to selected?.fastJoinToString(",") { it.uid },
                        "sourcetype" to selected?.map { it.sourceType }?.fastJoinToString(","),
                        "subtype" to selected?.map { it.subType }?.fastJoinToString(",")
                    )
                )
            })
        }

        val context = LocalContext.current
        // The progress bar follows the loading flag only when the context is a
        // BaseActionBarActivity. In any other host, such as a preview, nothing is shown.
        LaunchedEffect(key1 = null) { // 进度条
            vm.isLoading.collect {
                (context as? BaseActionBarActivity)?.let { act ->
                    if (it) act.showSimpleProgressBar() else act.hideBaseProgressBar()
                }
            }
        }
    }
}
