/*
 * Builds a three-tab screen for one AI, identified by aiUid, with a back-button row, a tab strip
 * and a swipeable pager holding the memorial, intimacy and gallery pages. The map's keys become
 * the tab titles and its values the pager pages. Both keep insertion order, so a tab index always
 * matches a page index. One pager state drives the background gradient, the highlighted tab and
 * the pager. An initial-page string picks the starting page once the screen is first composed.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package com.jaltabex.lxy.ai.virtual

import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.jaltabex.lxy.ai.virtual.gallery.GalleryPage
import com.jaltabex.lxy.ai.virtual.intimate.IntimatePage
import com.jaltabex.lxy.ai.virtual.memorial.MemorialPage

import kotlinx.coroutines.launch

@Composable
fun AiIntimateScreen(
    modifier: Modifier = Modifier,
    aiUid: String,
    initPage: String = "init_page_memorial",
    statusBarHeight: Int,
    onBack: () -> Unit = {}
) {
    // Entry order fixes the indices: 0 is memorial, 1 is intimacy and 2 is gallery. The
    // LaunchedEffect below jumps to indices 1 and 2 by number, so reordering these entries changes
    // which page it opens.
    val tabPages = mapOf(
        "纪念物" to @Composable {
            MemorialPage(modifier = Modifier.fillMaxSize(), aiUid, onBack)
        },
        "亲密度" to @Composable {
            IntimatePage(modifier = Modifier.fillMaxSize(), aiUid)
        },
        "相册" to @Composable {
            GalleryPage(modifier = Modifier.fillMaxSize(), aiUid = aiUid)
        }
    )

    // Providing null turns off the overscroll effect for everything inside, including the pager,
    // so dragging past the first or last page shows no overscroll effect.
    CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart
        ) {
            // pageCount is read through a lambda from the map size, which is 3 here.
            val pagerState = rememberPagerState(pageCount = { tabPages.size })
            // settledPage only changes after a scroll comes to rest, so the gradient switches once
            // per page change rather than during a swipe.
            IntimateGradientBox(pagerState.settledPage)
            // 主列
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // 1. 顶部栏（返回按钮）
                //顶部状态栏适配
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = statusBarHeight.dp)
                        .height(44.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    IconButton(onClick = onBack, modifier= Modifier.size(44.dp)) {
                        Icon(
                            modifier = Modifier,
                            painter = painterResource(id = R.drawable.ic_arrow_left_black_24dp),
                            contentDescription = "",
                            tint = colorResource(R.color.color_text_primary)
                        )
                    }
                }

                // 2. Tab 区
                val scope = rememberCoroutineScope()
                // scrollToPage suspends, so each tap launches it in the remembered scope. It jumps
                // without animation, and the highlight moves when settledPage updates.
                IntimateTabLayout(
                    modifier = defaultTabLayoutModifier,
                    tabs = tabPages.keys.toList(),
                    selectedIndex = pagerState.settledPage,
                    onTabSelected = { scope.launch { pagerState.scrollToPage(it) } }
                )

                Spacer(modifier = Modifier.height(10.dp))
                // 内容区：支持左右滑动
                IntimateViewPager(
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    pagerState = pagerState,
                    pages = tabPages.values.toList()
                )
            }

            // 按初始页参数跳转到对应分页
            LaunchedEffect (pagerState) {
                // Keyed on pagerState, so this runs when that state is first created, not when
                // initPage later changes. For example, "init_page_album" opens page 2, while any
                // unmatched value, including the default, stays on page 0.
                if (initPage == "init_page_honey") {
                    pagerState.scrollToPage(1)
                }else if (initPage == "init_page_album") {
                    pagerState.scrollToPage(2)
                }
            }
        }
    }
}


/**
 * Renders only the intimacy page with an empty uid, not the full tabbed screen.
 */
@Composable
@Preview
private fun PreviewIntimateScreen() {
    IntimatePage(modifier = Modifier.fillMaxSize(), aiUid = "")
}
