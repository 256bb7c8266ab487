/*
 * Builds a story topic screen: a status-bar spacer, a toolbar with a back arrow and the topic
 * text, an optional banner, then a two-tab pager of paged story cards in three-column grids, with
 * a publish button floating at the bottom. Both paging flows are collected once at screen level
 * and handed down to the pager, so each tab reads the same LazyPagingItems on every recomposition.
 * Tab taps animate the pager, and the tab highlight reads the pager's currentPage, so taps and
 * swipes stay in step. A nested scroll connection lets upward drags in a grid first scroll the
 * outer column, moving the banner off screen before the grid itself scrolls. The publish button
 * opens a publish flow for a result and, when that result reports a story, opens the story
 * activity on the friend tab.
 */
package com.jaltabex.lxy.story.topic

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems

import coil3.compose.rememberAsyncImagePainter

import com.jaltabex.compose.noRippleClickable
import com.jaltabex.compose.theme.KxColor
import com.jaltabex.compose.ui.PagingRefreshContentLayout
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.story.R
import com.jaltabex.lxy.story.StoryActivity
import com.jaltabex.lxy.story.StoryTabType
import com.jaltabex.lxy.story.data.StoryCardData
import com.jaltabex.lxy.story.data.StoryCardType
import com.jaltabex.lxy.story.data.StoryTopicBean
import unnamed.DisplayUtils2

import kotlinx.coroutines.launch

/**
 * Renders the screen with a fresh view model whose topic carries only a topic text, and a back
 * callback that does nothing.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFFL)
@Composable
fun PreviewStoryTopicScreen() {
    val vm = StoryTopicVM().also {
        it.topicBean = StoryTopicBean(topicText = "遇事不要慌拍个瞬间最多十五个字")
    }
    StoryTopicScreen(vm = vm) {

    }
}

@Composable
fun StoryTopicScreen(vm: StoryTopicVM, backClick: () -> Unit) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Collected here rather than inside the pager pages, so the paging items are not tied to the
    // composition of any single page.
    val hottestPagingItems = vm.hottestData.collectAsLazyPagingItems()
    val newestPagingItems = vm.newestData.collectAsLazyPagingItems()
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
        ) {
            // status bar
            Spacer(modifier = Modifier.height(DisplayUtils2.pxToDp(context, DisplayUtils2.getStatusBarHeight(context)).dp))
            // tool bar
            ToolBar(vm, backClick)
            Spacer(modifier = Modifier.height(5.dp))
            // banner
            BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
                // maxHeight is the height available below the toolbar, and the tab and pager
                // column below is given exactly this height, so once the banner has scrolled away
                // the tabs and grid fill the visible area.
                val maxHeight = this.maxHeight
                val scrollState = androidx.compose.foundation.rememberScrollState()
                // lets the outer column scroll the banner away before the pager content scrolls
                val nestedScrollConnection = object : NestedScrollConnection {
                    // Only upward drags (negative y) are taken: the delta is fed to the outer
                    // scroll state first. For example, with available.y = -30 and 20 px of banner
                    // left to hide, dispatchRawDelta(30) consumes 20, this returns Offset(0, -20),
                    // and the grid receives the remaining -10. Downward drags return Offset.Zero,
                    // so the grid scrolls back toward its own top first.
                    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                        return if (available.y < 0) {
                            val consumed = scrollState.dispatchRawDelta(-available.y)
                            Offset(0f, -consumed)
                        } else {
                            Offset.Zero
                        }
                    }
                }
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .verticalScroll(scrollState),
                    verticalArrangement = Arrangement.Top
                ) {
                    // The banner takes space only when a banner URL is present; with an empty URL,
                    // the tabs sit directly under the toolbar.
                    if (vm.topicBean.bannerUrl.isNotEmpty()) {
                        ImageBanner(vm.topicBean)
                    }
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(maxHeight),
                        verticalArrangement = Arrangement.Top,
                    ) {
                        // tab layout
                        val pagerState = rememberPagerState { 2 }
                        val pageSelected = remember { mutableIntStateOf(0) }
                        val currentPage = pagerState.currentPage
                        // The highlighted tab comes from pagerState.currentPage rather than the
                        // tapped index, so the highlight also follows swipes. A tap only starts an
                        // animated scroll in the screen's coroutine scope.
                        TabLayout(currentPage, onPageSelected = {
                            pageSelected.intValue = it
                            coroutineScope.launch {
                                pagerState.animateScrollToPage(it)
                            }
                        })
                        Spacer(modifier = Modifier.height(5.dp))
                        // grid pager
                        TopicPager(
                            vm,
                            pagerState,
                            nestedScrollConnection,
                            hottestPagingItems,
                            newestPagingItems,
                        )
                        // tracker
                        LaunchedEffect(key1 = pagerState) {
                            trackStoryTopicPageSort(pagerState, vm)
                        }
                    }
                }
            }
        }
        // publish btn
        PublishStoryBtn(modifier = Modifier.align(Alignment.BottomCenter), vm)
    }
}

/**
 * Page 0 shows the hottest items and page 1 the newest, each wrapped in the refresh layout for its
 * own paging items. beyondViewportPageCount = 1 keeps the neighbouring page composed, so switching
 * tabs shows an already built grid. The nested scroll connection is attached here, so the grids'
 * drags pass through it before they are used. Any other index renders nothing; with a page count
 * of 2 that branch is not reached.
 */
@Composable
private fun TopicPager(
    vm: StoryTopicVM,
    state: PagerState,
    connection: NestedScrollConnection,
    hottestPagingItems: LazyPagingItems<StoryCardData>,
    newestPagingItems: LazyPagingItems<StoryCardData>
) {
    HorizontalPager(
        state = state,
        modifier = Modifier
            .fillMaxWidth()
            .nestedScroll(connection),
        beyondViewportPageCount = 1
    ) { index ->
        when (index) {
            0 -> {
                PagingRefreshContentLayout(hottestPagingItems) {
                    TopicGridView(vm, hottestPagingItems)
                }
            }
            1 -> {
                PagingRefreshContentLayout(newestPagingItems) {
                    TopicGridView(vm, newestPagingItems)
                }
            }
        }
    }
}

/**
 * The left side takes 5 dp of spacer plus a 44 dp icon, 49 dp in all; the 49 dp spacer on the
 * right balances it, so the weighted title box is centred on the screen and not just in the space
 * left over.
 */
@Composable
private fun ToolBar(vm: StoryTopicVM, backClick: () -> Unit) {
    Row(
        modifier = Modifier.height(44.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start
    ) {
        Spacer(Modifier.width(5.dp))
        Icon(
            painter = painterResource(id = com.jaltabex.lxy.uikit.R.drawable.ic_arrow_left),
            contentDescription = null,
            modifier = Modifier
                .size(44.dp)
                .noRippleClickable {
                    backClick()
                },
            tint = KxColor.tvPrimary
        )
        // title
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Image(painter = painterResource(id = R.drawable.ic_topic_story), contentDescription = null)
                Text(
                    vm.topicBean.topicText,
                    color = Color.Black,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(500),
                    maxLines = 1
                )
            }
        }
        Spacer(Modifier.width(49.dp))
    }
}

/**
 * The two fixed tabs, hottest and newest, call back with indices 0 and 1, which must match the
 * pager's pages; the default parameters let it render as a preview by itself.
 */
@Composable
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFFL,)
private fun TabLayout(currentPage: Int = 0, onPageSelected: (Int) -> Unit = {},) {
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            TabBarItem("最热", currentPage == 0) { onPageSelected(0) }
            TabBarItem("最新", currentPage == 1) { onPageSelected(1) }
        }
    }
}

/**
 * A selected tab gets weight 500 and a visible 8 by 2 dp underline. An unselected tab keeps the
 * same underline box but paints it transparent, so its size does not change when the selection
 * moves.
 */
@Composable
private fun TabBarItem(
    title: String = "最热",
    selected: Boolean = true,
    onClick: () -> Unit = {},
) {
    Column(
        modifier = Modifier
            .noRippleClickable {
                onClick.invoke()
            },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .width(100.dp)
                .height(20.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                title,
                color = KxColor.tvPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight(if (selected) 500 else 400),
                textAlign = TextAlign.Center,
            )
        }
        Box(
            modifier = Modifier
                .size(8.dp, 2.dp)
                .clip(RoundedCornerShape(1.dp))
                .background(
                    if (selected) KxColor.tvPrimary else Color.Transparent
                )
        )
    }
}

/**
 * Lays out items three per row with 3 dp gaps. The index passed to onItemClick is the item's
 * position in the paged list.
 */
@Composable
private fun TopicGridView(
    vm: StoryTopicVM,
    items: LazyPagingItems<StoryCardData>,
) {
    val context = LocalContext.current
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.spacedBy(3.dp),
        verticalArrangement = Arrangement.spacedBy(3.dp),
    ) {
        // Reading items[index] tells the paging library which position is being shown, which is
        // what triggers loading of further pages; a null result (a placeholder) draws nothing in
        // that cell.
        items(items.itemCount) { index ->
            items[index]?.let { data ->
                TopicItemView(data) {
                    vm.onItemClick(context, data, index)
                }
            }
        }
        // Append 加载更多 Loading UI
        item(key = "appendLoading", span = { GridItemSpan(3) }) {
            // The footer item is always in the grid and spans all 3 columns, but it draws the
            // spinner only while an append load is running.
            if (items.loadState.append is LoadState.Loading) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(10.dp),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
                }
            }
        }
    }
}

/**
 * Picks the first non-empty URL of the first media in the order midUrl, url, thumbUrl; for
 * example, an empty midUrl and a set url choose url. With no first media the model is null, and
 * only the background colour shows. The tile's 0.75 aspect ratio makes it three wide by four tall.
 * The friend badge appears only on another user's card that is marked as a friend.
 */
@Composable
private fun TopicItemView(data: StoryCardData, onClick: () -> Unit) {
    val imageUrl = data.firstMedia?.let {
        when {
            !it.midUrl.isNullOrEmpty() -> it.midUrl
            !it.url.isNullOrEmpty() -> it.url
            else -> it.thumbUrl
        }
    }
    val painter = rememberAsyncImagePainter(imageUrl)
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(0.75f)
            .noRippleClickable {
                onClick()
            },
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .background(color = KxColor.bgFFF5F7FB), contentScale = ContentScale.Crop
        )
        if (!data.isSelf && data.isFriend) {
            Box(
                modifier = Modifier
                    .padding(5.dp)
                    .clip(RoundedCornerShape(3.dp))
                    .background(Color.White)
                    .padding(horizontal = 5.dp, vertical = 1.dp)
                    .align(Alignment.TopStart), contentAlignment = Alignment.TopStart
            ) {
                Text(
                    "朋友",
                    color = KxColor.tvPrimary,
                    fontSize = 10.sp,
                    fontWeight = FontWeight(500),
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * Previews a normal card with an empty contact, which shows only the tile background.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFFL)
@Composable
private fun PreviewTopicItemView() {
    val data = StoryCardData(StoryCardType.Normal, 1, userInfo = ContactInfoItem())
    TopicItemView(data = data, onClick = {})
}

/**
 * A tap first reports a click event with the topic id. It then builds the publish intent from the
 * app manager, with the topic text as an extra, and launches it for a result. Only a RESULT_OK
 * whose publish type extra equals "story" opens StoryActivity on the friend tab. A missing extra
 * becomes an empty string, and other result codes are ignored, so in those cases nothing follows.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFFL)
@Composable
private fun PublishStoryBtn(modifier: Modifier = Modifier, vm: StoryTopicVM = StoryTopicVM()) {
    val context = LocalContext.current
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK) {
            val bizType = it.data?.getStringExtra("extra_publish_biz_type") ?: ""
            if ("story" == bizType){
                StoryActivity.launch(context, StoryTabType.Friend)
            }
        }
    }
    // publish btn
    Box(
        modifier = modifier
            .padding(bottom = 40.dp)
            .clip(RoundedCornerShape(22.dp))
            .background(KxColor.btnPrimary)
            .noRippleClickable {
                getAppManager().monitor.event
                    .onEvent(
                        EventId.KX_STORY_TOPIC_INFO_PUBLISH_CLICK,
                        EventReportType.CLICK,
                        mapOf("topic_id" to vm.topicBean.id)
                    )
                val intent = getAppManager().intentHandler.mainAddTabActivityIntent(0,5, Intent().apply {
                    putExtra("intent_key_story_topic_text", vm.topicBean.topicText)
                })
                launcher.launch(intent)
            }
            .padding(horizontal = 45.dp, vertical = 10.dp),
        contentAlignment = Alignment.Center
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                painter = painterResource(id = R.drawable.ic_story_topic_publish),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = Color.White
            )
            Spacer(modifier = Modifier.width(2.dp))
            Text(
                "我也要发",
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Center,
                lineHeight = 24.sp,
            )
        }
    }
}

/**
 * Shows the banner 90 dp tall with 10 dp side margins, cropped into rounded corners over a light
 * background. A tap reports a click with the topic id and then starts a browser intent for the
 * topic's activity URL.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFFL)
@Composable
private fun ImageBanner(bean: StoryTopicBean = StoryTopicBean()) {
    val context = LocalContext.current
    val painter = rememberAsyncImagePainter(bean.bannerUrl)
    Image(painter = painter,
        contentDescription = null,
        modifier = Modifier
            .padding(start = 10.dp, end = 10.dp, bottom = 7.dp)
            .fillMaxWidth()
            .height(90.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(KxColor.bgFFF5F7FB)
            .noRippleClickable {
                getAppManager().monitor.event
                    .onEvent(
                        EventId.KX_STORY_TOPIC_INFO_BANNER_CLICK,
                        EventReportType.CLICK,
                        mapOf("topic_id" to bean.id)
                    )
                context.startActivity(getAppManager().webview.getBrowserIntent(bean.activityUrl))
            }, contentScale = ContentScale.Crop)
    // Keyed on Unit, the show event fires once each time the banner enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        getAppManager().monitor.event
            .onEvent(
                EventId.KX_STORY_TOPIC_INFO_BANNER_SHOW,
                EventReportType.SHOW,
                mapOf("topic_id" to bean.id)
            )
    }
}
