/*
 * Builds a modal bottom sheet that shows a story author's profile header above a three-column
 * paged grid of that author's story cards, and handles follow and unfollow from the header.
 * StoryBottomSheetDialog stacks UserInfoView over StoryGridContent, whose pages come from
 * StoryBottomDialogHelper and are wrapped in PagingRefreshContentLayout. The follow button keeps a
 * local Compose state holding the StoryCardData. followClick flips isFollow on that shared object
 * before the network call, hands the same object back so the button redraws, and reverts it if a
 * CodesException is thrown. Each completed click is then reported to the monitor and an
 * UpdateStoryCardViewEvent is posted on the app event bus.
 */
package com.jaltabex.lxy.story.card.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import coil.compose.rememberAsyncImagePainter
import com.jaltabex.compose.noRippleClickable
import com.jaltabex.compose.theme.KxColor
import com.jaltabex.compose.ui.PagingRefreshContentLayout
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.AppEventBus
import com.jaltabex.lxy.eventbus.UpdateStoryCardViewEvent
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.story.R
import com.jaltabex.lxy.story.data.StoryCardData
import com.jaltabex.lxy.story.data.StoryCardType
import com.jaltabex.lxy.story.data.StoryDataManager
import com.jaltabex.lxy.story.data.StoryFromType
import com.jaltabex.tk.kernel.core.applicationContext
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.jvm.CodesException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ToastHelper

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StoryBottomSheetDialog(storyCardData: StoryCardData, fromType: StoryFromType, onDismiss: () -> Unit) {
    // skipPartiallyExpanded = true makes the sheet open straight to full expansion with no
    // half-height stop in between.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // The scope lives as long as this dialog's composition and is passed on to StoryProfileClick
    // together with onDismiss.
    val scope = rememberCoroutineScope()
    // Closing by swipe, outside tap or back press only forwards to onDismiss, so the caller
    // decides when the dialog leaves composition. The empty dragHandle lambda means no handle is
    // drawn.
    ModalBottomSheet(
        onDismissRequest = {
            // 用户下滑/点击外部关闭时回调
            onDismiss()

        },
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        containerColor = Color(0xf5ffffff),
        dragHandle = {},
        properties = ModalBottomSheetDefaults.properties(shouldDismissOnBackPress = true)
    ) {
        // Sheet 中的内容：用户信息与作品网格
        Column(modifier = Modifier.height(600.dp)) {
            // The portrait's click handler is built from the same card, scope, source type and
            // onDismiss as the sheet.
            UserInfoView(storyCardData, fromType, StoryProfileClick(storyCardData, scope, fromType, onDismiss))
            Spacer(modifier = Modifier.height(15.dp))
                // The grid takes whatever height is left in the fixed 600dp column after the
                // header and the 15dp spacer.
                StoryGridContent(storyCardData)
        }
    }
}

@Composable
fun StoryGridContent(storyCardData: StoryCardData){
    // The helper is built from the current card, and its paged flow is collected into
    // LazyPagingItems. The refresh wrapper and the grid read this same object.
    val storyCards = StoryBottomDialogHelper(storyCardData).getStoryList().collectAsLazyPagingItems()
    PagingRefreshContentLayout(storyCards) {
        StoryGridView(storyCards, storyCardData)
    }
}

@Composable
private fun StoryGridView(pagingItems: LazyPagingItems<StoryCardData>, data: StoryCardData) {
    val appContext = LocalContext.current
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(3.dp),
        horizontalArrangement = Arrangement.spacedBy(3.dp)
    ){
        // Cells are addressed only by index in the loaded list and get no key, so they are
        // identified by position. StoryGridItemContent gets the paging items, the current card and
        // the context to build each cell.
        items(pagingItems.itemCount, itemContent = StoryGridItemContent(pagingItems, data, appContext))
        // A fixed-key footer is placed after all loaded items to show the append-loading state.
        // Its span comes from StoryGridItemSpan.
        item(key = "appendLoading", span = StoryGridItemSpan, content = StoryGridLoadingFooter(pagingItems))
    }
}

@Composable
internal fun StoryItemView(item: StoryCardData, currentData: StoryCardData, onItemClick: ()->Unit) {
    // The cell fills its column width and has a width-to-height ratio of 0.75, so a 90dp-wide cell
    // is 120dp tall.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(0.75f).noRippleClickable(onItemClick),
        contentAlignment = Alignment.TopStart
    ) {
        // Image choice: midUrl if it is non-empty, otherwise url if it is non-empty, otherwise
        // thumbUrl as it is. For example, midUrl "" and url "a" gives "a". If there is no first
        // media, the URL is null.
        val imgUrl = item.firstMedia?.let {firstMedia ->
            if (firstMedia.midUrl.isNullOrEmpty()) {
                (if (firstMedia.url.isNullOrEmpty()) firstMedia.thumbUrl else firstMedia.url)
            } else {
                firstMedia.midUrl
            }
        }
        val painter = rememberAsyncImagePainter(
            model = imgUrl)
        // ContentScale.Crop fills the whole 3:4 box and trims whatever falls outside it. The light
        // background colour is drawn under the image.
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .background(KxColor.bgFFF5F7FB),
            contentScale = ContentScale.Crop
        )
        // The cell whose storyId matches the story currently shown gets a translucent black cover
        // with the label 正在观看.
        if (item.storyId == currentData.storyId){
            Box(modifier = Modifier.fillMaxSize()
                .background(Color(0x99000000))
            ,
                contentAlignment = Alignment.Center){
                Text(
                    text = "正在观看",
                    style = TextStyle(
                        fontSize = 13.sp,
                        fontWeight = FontWeight.W400,
                        color = Color(0xffffffff),
                        textAlign = TextAlign.Center,
                    )
                )
            }
        }
    }
}

/**
 * The default text only feeds the preview. Real callers always pass a tag.
 */
@Preview(backgroundColor = 0xFFFFFFFF, showBackground = true)
@Composable
private fun TagView(tagText: String = "上海") {
    val appCont = LocalContext.current
    // The border and the text use the same resource colour, which is resolved through
    // Context.getColor on each composition.
    Box(
        // 固定高度，文字居中
        modifier = Modifier
            .widthIn(min = 36.dp)
            .height(16.dp)
            .clip(CircleShape)
            .border(width = 1.dp,
                color = Color(appCont.getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_D16_A80)),
                shape = CircleShape)
            .padding(horizontal = 7.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = tagText,
            maxLines = 1,              // 保持1行
            style = TextStyle(
                fontSize = 11.sp,
                fontWeight = FontWeight.W500,
                color = Color(appCont.getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_D16_A80)),
            )
        )
    }
}
@Preview(backgroundColor = 0xFFFFFFFF, showBackground = true)
@Composable
fun PreViewUserInfo(){
    // Preview with a minimal Normal card, the Recommend source and a no-op portrait click.
    UserInfoView(
        StoryCardData(StoryCardType.Normal,1),
        StoryFromType.Recommend,
        {}
    )
}

@Composable
fun UserInfoView(storyCardData: StoryCardData, fromType: StoryFromType, onPortraitClick: ()->Unit){
    val appCont = LocalContext.current
    // 获取当前协程作用域，用于在点击事件中启动协程
    val scope = rememberCoroutineScope()
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 15.dp)) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            val headPainter = rememberAsyncImagePainter(model = storyCardData.portraitUrl)
            // 头像
            Image(
                painter = headPainter,
                contentDescription = null,
                modifier = Modifier
                    .size(54.dp)
                    .clip(CircleShape)
                    .background(Color.LightGray)
                    .noRippleClickable(onPortraitClick)
            )
            Spacer(modifier = Modifier.width(10.dp))
            Column() {
                // The name is capped at 180dp and cut with an ellipsis on one line, so long names
                // cannot push the follow button off the row.
                Text(
                    modifier = Modifier.widthIn(max = 180.dp),
                    text = storyCardData.showName,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,              // 保持1行
                    style = TextStyle(
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W500,
                        color = KxColor.tvPrimary,
                    )
                )
                Spacer(Modifier.height(4.dp))
                Row (
                    verticalAlignment = Alignment.CenterVertically
                ){
                    // Gender 0 maps to the male icon and 1 to the female icon. Any other value
                    // maps to -1, which means no icon and no spacer.
                    val genderResId = when (storyCardData.gender) {
                        0 -> R.drawable.ic_story_card_male
                        1 -> R.drawable.ic_story_card_female
                        else -> -1
                    }
                    if(genderResId != -1){
                        Image(
                            painter = painterResource(id = genderResId),
                            contentDescription = null,
                            modifier = Modifier.height(16.dp)
                        )
                        Spacer(modifier = Modifier.width(6.dp))
                    }
                    // 年龄标签
                    if(storyCardData.age > 0){
                        // Only a positive age is shown. For example, age 25 renders as 25岁.
                        TagView("${storyCardData.age}岁")
                        Spacer(modifier = Modifier.width(6.dp))
                    }
                    // 地区标签
                    if(storyCardData.area.isNotEmpty()){
                        // The area tag is skipped when the area string is empty.
                        TagView(storyCardData.area)
                        Spacer(modifier = Modifier.width(6.dp))
                    }
                    // AI 标签
                    if (storyCardData.isAi) {
                        // The AI badge is shown only when isAi is true, with the same 16dp height
                        // as the other tags.
                        Image(
                            painter = painterResource(id = com.jaltabex.lxy.story.R.drawable.ic_tag_ai),
                            contentDescription = null,
                            modifier = Modifier
                                .height(16.dp),
                        )
                        Spacer(modifier = Modifier.width(6.dp))
                    }
                }
            }
            // 弹性空间：占据剩余的水平空间，把关注按钮推到 Row 的最右边
            Spacer(modifier = Modifier.weight(1f))
            // 关注按钮
            if (!storyCardData.isSelf ) {
                // The state starts from the card passed on the first composition. neverEqualPolicy
                // matters here: followClick mutates that object in place and hands back the same
                // reference, and under the default equality policy that assignment would not
                // trigger a redraw.
                var storyInfo by remember { mutableStateOf(storyCardData, neverEqualPolicy()) }
                // The background and the label both read storyInfo.isFollow. True gives the D3
                // colour and 已关注. False or null gives the B2 colour and 关注.
                Box(
                    modifier = Modifier
                        .width(72.dp)
                        .height(32.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .background(if (storyInfo.isFollow == true) Color(appCont.getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_D3)) else Color(appCont.getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_B2)))
                        .noRippleClickable {
                            // followClick suspends, so it is launched in the composition scope
                            // instead of running inside the click handler.
                            scope.launch {
                                // followClick mutates storyCardData and passes it to this lambda,
                                // which stores it in storyInfo to redraw the button.
                                followClick(storyCardData,fromType, { updateCache -> storyInfo = updateCache })
                            }
                        }
                    ,
                    contentAlignment = Alignment.Center){
                    Text(
                        text =if (storyInfo.isFollow == true) "已关注" else "关注",
                        maxLines = 1,              // 保持1行
                        style = TextStyle(
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W400,
                            textAlign = TextAlign.Center,
                            color = if (storyInfo.isFollow == true) Color(appCont.getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F2)) else Color(appCont.getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F7)),
                        )
                    )
                }
            }
        }
        // The bio and the spacer above it are added only when the signature is non-empty.
        if(storyCardData.signature.isNotEmpty()){
            Spacer(modifier = Modifier.height(10.dp))
            // 简介
            Text(
                text = storyCardData.signature,
                style = TextStyle(
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W400,
                    color = KxColor.tvGrey,
                    lineHeight = 18.sp,
                )
            )
        }
    }
}

/**
 * 点击关注/取消关注
 */
internal suspend fun followClick(storyCardData: StoryCardData, fromType: StoryFromType, refreshStatus: (updateData:StoryCardData) -> Unit){
    // A null isFollow counts as not following, so a tap on a null state takes the follow branch.
    if((storyCardData.isFollow != true)){
        try {
            // The flag is set and pushed to the UI before the network call, so the button changes
            // at once. The catch block restores it.
            storyCardData.isFollow = true
            refreshStatus(storyCardData)
            // The request runs on the IO dispatcher. A null uid is sent as an empty string.
            withContext(Dispatchers.IO) { StoryDataManager.follow(storyCardData.uid ?: "") }
            followClickToastMsg("已关注")
        } catch (e: CodesException) {
            // An empty server message falls back to the generic 关注失败 text.
            followClickToastMsg(e.message.ifEmpty { "关注失败" })
            storyCardData.isFollow = false
            refreshStatus(storyCardData)
        }
        // 事件上报
        appManager.monitor.event.onEvent(EventId.KX_STORY_PROFILE_FOLLOW_CLICK, EventReportType.CLICK, storyCardData.eventMap(fromType).apply {
            put("status", "follow")
        })
    }else{
        // Unfollow mirrors the follow branch with the flag reversed: set isFollow to false,
        // refresh, call the server, and restore true on CodesException.
        try {
            storyCardData.isFollow = false
            refreshStatus(storyCardData)
            withContext(Dispatchers.IO) { StoryDataManager.unFollow(storyCardData.uid ?: "") }

            followClickToastMsg("已取消关注")
        } catch (e: CodesException) {
            // An empty server message falls back to 取消关注失败.
            followClickToastMsg(e.message.ifEmpty { "取消关注失败" })
            storyCardData.isFollow = true
            refreshStatus(storyCardData)
        }
        // 事件上报
        appManager.monitor.event.onEvent(EventId.KX_STORY_PROFILE_FOLLOW_CLICK, EventReportType.CLICK, storyCardData.eventMap(fromType).apply {
            put("status", "unfollow")
        })
    }
    // The update event is posted after either branch, as long as no uncaught exception escaped
    // first.
    AppEventBus.getInstance().post(UpdateStoryCardViewEvent())
}
/**
 * The toast is built from the application context rather than an activity, with the short display
 * duration.
 */
private fun followClickToastMsg(msg: String){
    ToastHelper.makeText(appShared.applicationContext, msg, android.widget.Toast.LENGTH_SHORT).show()

}
