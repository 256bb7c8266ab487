/*
 * Shows the gift wall for one AI user. ChatGiftActivity reads the uid from its intent, asks
 * ChatGiftVM to fetch data and renders GiftWallScreen in Compose. The composables reach the same
 * activity-scoped ChatGiftVM through viewModel() and collect its user-list and banner flows as
 * state. Each gift record is a view-binding layout hosted in AndroidView and filled by
 * updateGiftItem, which must reset every optional view because hosted views are refilled with new
 * items. Banner gifts are split into pages of eight, each shown either as a centered row or as a
 * four-column grid.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package com.jaltabex.lxy.ai.gift

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import android.annotation.SuppressLint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import com.jaltabex.compose.ui.KxTopAppBar
import com.jaltabex.lxy.ai.databinding.LayoutItemChatGiftSendBinding
import com.jaltabex.lxy.ai.virtual.EmptyContent
import com.jaltabex.lxy.uikit.R
import com.jaltabex.lxy.utils.TimeFormatUtil
import com.jaltabex.tk.kernel.jvm.CurrentTime
import okhttp3.internal.toLongOrDefault
import unnamed.DisplayUtils2
import unnamed.ImageLoader2
import unnamed.StringEllipsizer

class ChatGiftActivity : BaseActionBarActivity() {
    override fun getPageId(): Int = 1512
    /**
     * Activity-scoped instance. The composables below get this same instance through viewModel(),
     * because setContent makes the activity their view model store owner.
     */
    private val viewModel by viewModels<ChatGiftVM>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing uid makes error() throw IllegalStateException, so creation fails. The source
        // extra is optional, and it is sent as null in the show event's data map when absent.
        val aiUid = intent.getStringExtra(INTENT_KEY_AI_UID) ?: kotlin.error("智能人的uid数据不能为空")
        val fromSource = intent.getStringExtra(INTENT_KEY_FROM_SOURCE)

        // Requested once per onCreate, so a recreated activity fetches again.
        viewModel.fetchGiftWallData(aiUid)
        setContent {
            GiftWallScreen(modifier = Modifier.fillMaxSize().background(Color.White)) {
                finish()
            }

            val isLoading = viewModel.isLoading.collectAsState()
            // Keyed on the loading value, so the effect restarts and observeLoading runs again
            // each time isLoading changes.
            LaunchedEffect(isLoading.value) {
                isLoading.observeLoading(this@ChatGiftActivity)
            }
        }

        appManager.monitor.event.onEvent(
            eventId = EventId.KX_AIHUMAN_GIFTWALL_SHOW,
            type = EventReportType.SHOW,
            data = mapOf("aihumanId" to aiUid, "source" to fromSource)
        )
    }

    companion object {

        /**
         * Extra keys the caller sets: the uid key is required, and the source key is optional.
         */
        const val INTENT_KEY_AI_UID = "intent_key_ai_uid"
        const val INTENT_KEY_FROM_SOURCE = "intent_key_from_source"

    }
}

@Composable
internal fun GiftBanner(modifier: Modifier = Modifier) {
    val viewModel = viewModel<ChatGiftVM>()
    // Draws nothing while the banner flow holds null.
    val bannerData = viewModel.giftBannerDataFlow.collectAsState().value ?: return
    val maxCount = 8
    // Pages hold at most eight gifts; for example, 19 gifts give pages of 8, 8 and 3, so maxPage
    // is 3.
    val pages = bannerData.chunked(maxCount)
    val maxPage = pages.size

    // The page-count lambda reads maxPage, so the pager follows the chunk count of the current
    // composition.
    val pagerState = rememberPagerState(pageCount = { maxPage })
    // Only page 0 may use the centered-row layout; every later page uses the grid.
    HorizontalPager(
        state = pagerState,
        modifier = modifier,
    ) { page ->
        GiftPage(pages[page], page == 0)
    }

    // 底部指示器
    if (maxPage > 1) {
        Box(
            modifier = Modifier.fillMaxWidth().height(20.dp),
            contentAlignment = Alignment.Center
        ) {
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                repeat(maxPage) {
                    // The current page gets a 10×4dp pill and every other page a 4×4dp dot, each
                    // followed by a 4dp gap.
                    val mod = if (pagerState.currentPage.mod(maxPage) == it) {
                        Modifier
                            .padding(1.dp)
                            .width(10.dp)
                            .height(4.dp)
                            .background(Color(0xFFD5D9E1), RoundedCornerShape(2.dp))
                    } else {
                        Modifier
                            .size(4.dp)
                            .background(Color(0xFFE7ECF4), RoundedCornerShape(2.dp))
                    }
                    Box(modifier = mod,)
                    Spacer(modifier = Modifier.size(4.dp))
                }
            }
        }
    }
}

@Composable
private fun GiftPage(it: List<GiftBannerItemData>, addStartSpace: Boolean = false) {
    // A short first page of four or fewer gifts is centered in one row; for example, 3 gifts give
    // three cards separated by two 12dp spacers.
    if (it.size <= 4 && addStartSpace) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 10.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            it.forEachIndexed { index, bannerData ->
                GiftCardItem(bannerData)
                // Skips the spacer after the last card so the row stays centered.
                if (index != it.size - 1) {
                    Spacer(modifier = Modifier.width(12.dp))
                }
            }
        }
    } else {
        // Four fixed columns in a box 186dp high with grid scrolling turned off, so a full page of
        // eight shows as two rows of four.
        LazyVerticalGrid(
            columns = GridCells.Fixed(4),
            contentPadding = PaddingValues(10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            userScrollEnabled = false,
            modifier = Modifier
                .fillMaxWidth()
                .height(186.dp)
        ) {
            items(it) { bannerData ->
                GiftCardItem(bannerData)
            }
        }
    }
}

@SuppressLint("SetTextI18n")
@Composable
internal fun GiftWallScreen(modifier: Modifier = Modifier, onBack: () -> Unit) {
    // Modifier.then(modifier) applies the caller's size and white background to the column.
    Column(modifier = Modifier.then(modifier), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // 顶部栏
        KxTopAppBar(
            title = "礼物墙",
            showMore = false,
            onBackClick = onBack
        )

        // The same ChatGiftVM instance the activity created, because the activity owns the view
        // model store here.
        val viewModel = viewModel<ChatGiftVM>()
        val userList by viewModel.userListFlow.collectAsState()
        // Providing null turns off overscroll effects for the list below.
        CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
            // While userList is null, nothing is shown under the top bar.
            userList?.let {
                if (it.isEmpty()) {
                    // An empty list shows the error state when isError is set and the default
                    // empty state otherwise. The return then skips building the list.
                    if (viewModel.isError) {
                        EmptyContent(
                            iconRes = R.drawable.ic_load_state_error,
                            text = "加载错误"
                        )
                    } else {
                        EmptyContent()
                    }
                    return@CompositionLocalProvider
                }

                LazyColumn(modifier = Modifier.fillMaxWidth()) {
                    // Header entry drawn above the gift records.
                    item {
                        val text = buildAnnotatedString {
                            withStyle(SpanStyle(color = Color(0xFF374151))) { append("收到 ") }
                            withStyle(SpanStyle(Color(0xFFEA4D57))) { append("3000") }
                            withStyle(SpanStyle(Color(0xFF374151))) { append(" 个丘值，其中直播 ") }
                            withStyle(SpanStyle(Color(0xFFEA4D57))) { append("1000") }
                            withStyle(SpanStyle(Color(0xFF374151))) { append(" 个丘值，通话 ") }
                            withStyle(SpanStyle(Color(0xFFEA4D57))) { append("2000") }
                            withStyle(SpanStyle(Color(0xFF374151))) { append(" 个丘值，距离上次提现只有 ") }
                            withStyle(SpanStyle(Color(0xFFEA4D57))) { append("6") }
                            withStyle(SpanStyle(Color(0xFF374151))) { append(" 天啦!") }
                            withStyle(SpanStyle(Color(0xFF374151))) { append("继续努力!") }
                        }

                        // Modifier order builds layered cards. The first padding acts as an outer
                        // margin of 16dp at the sides and 16 × 1.29 ≈ 20.6dp at top and bottom.
                        // Then come a faint gradient card, a 10dp inset, a lighter gradient card
                        // with 16dp corners, and finally 20dp of padding around the text.
                        Text(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp, vertical = 16.dp * 1.29f)
                                .background(
                                    brush = Brush.linearGradient(
                                        colors = listOf(Color(0x00FFEEF9), Color(0x08FB6391)),
                                        tileMode = TileMode.Decal
                                    ),
                                    shape = RoundedCornerShape(16.dp)
                                )
                                .padding(horizontal = 10.dp, vertical = 10.dp)
                                .background(
                                    brush = Brush.linearGradient(
                                        colors = listOf(Color(0xFFFDFAFB), Color(0xFFFFDAEE)),
                                        tileMode = TileMode.Decal
                                    ),
                                    shape = RoundedCornerShape(16.dp)
                                )
                                .padding(20.dp),
                            text = text,
                            fontSize = 14.sp
                        )
                    }

                    // Wrapped in key(index), so each hosted view stays tied to its position. When
                    // the item at that position changes, update refills the existing view instead
                    // of inflating a new one.
                    itemsIndexed(it) { index, item ->
                        key(index) {
                            // Inside factory, "it" is a Context: a fresh binding is inflated and
                            // filled. Inside update, "it" is the hosted root view, which is
                            // rebound and refilled with the current item.
                            AndroidView(
                                modifier = Modifier
                                    .fillMaxWidth(),
                                factory = {
                                    val binding = LayoutItemChatGiftSendBinding.inflate(
                                        LayoutInflater.from(it)
                                    )
                                    updateGiftItem(binding, item)
                                    binding.root
                                },
                                update = {
                                    val binding = LayoutItemChatGiftSendBinding.bind(it)
                                    updateGiftItem(binding, item)
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Fills one gift record. Hosted views are reused across items, so each optional view is explicitly
 * shown or hidden and the guard margins are always rewritten.
 */
@SuppressLint("SetTextI18n")
internal fun updateGiftItem(binding: LayoutItemChatGiftSendBinding, item: GiftUserItemData) {
    ImageLoader2.with(binding.avatar).load(item.userIconUrl).into(binding.avatar)

    binding.nickname.text = StringEllipsizer.ellipsize(item.nickName, 12)
    binding.sendContent.text = "送出 ${item.sendGiftName}"

    ImageLoader2.with(binding.giftIcon).load(item.sendGiftUrl).into(binding.giftIcon)
    // sendDateTime is parsed as a Long of milliseconds. If it does not parse, the current time is
    // used, so the record reads as just sent.
    binding.date.text = TimeFormatUtil.formatTimeAgo(item.sendDateTime.toLongOrDefault(CurrentTime.millis))

    // 设置亲密度
    if (item.honeyLevel > 0) {
        binding.icIntimateLv.visibility = View.VISIBLE
        ImageLoader2.with(binding.icIntimateLv).load(item.honeyLevelIcon).into(binding.icIntimateLv)
    } else {
        // Hiding is needed, not just skipping the load, because a reused view may still show the
        // icon of a previous record.
        binding.icIntimateLv.visibility = View.GONE
    }

    // 守护等级
    if (item.guardLevel > 0) {
        binding.bgStarGuardLv.visibility = View.VISIBLE
        binding.icStarGuardLv.visibility = View.VISIBLE
        binding.icStarGuardLv.text = item.guardLevel.toString()
        // Margins depend on the level's digit count. A level of 10 or more gets 4dp start and 3dp
        // end, while level 5, for example, gets 0.5dp start and 9dp end.
        ImageLoader2.with(binding.bgStarGuardLv).load(item.guardLevelBaseIcon).into(binding.bgStarGuardLv)
        (binding.bgStarGuardLv.layoutParams as ConstraintLayout.LayoutParams).marginStart = DisplayUtils2.dpToPx(binding.bgStarGuardLv.context, if (item.guardLevel >= 10) 4.0f else 0.5f)
        (binding.icStarGuardLv.layoutParams as ConstraintLayout.LayoutParams).marginEnd = DisplayUtils2.dpToPx(binding.bgStarGuardLv.context, if (item.guardLevel >= 10) 3.0f else 9f)
        binding.icStarGuardLv.gravity = Gravity.CENTER
    } else {
        (binding.bgStarGuardLv.layoutParams as ConstraintLayout.LayoutParams).marginStart = 0
        (binding.icStarGuardLv.layoutParams as ConstraintLayout.LayoutParams).marginEnd = 0
        binding.icStarGuardLv.gravity = Gravity.CENTER
        // Margins are reset to 0 and both guard views hidden, so a reused view keeps nothing from
        // a record that had a guard level.
        binding.bgStarGuardLv.visibility = View.GONE
        binding.icStarGuardLv.visibility = View.GONE
    }
}
