/*
 * Builds the Compose pieces of an AI template workshop screen: a toolbar, a header with portrait
 * and counters, generation status banners, and template cards. Nearly every piece reads
 * AiWorkShopTemplatesVM LiveData through observeAsState, so posted values drive recomposition.
 * Click handlers first report an event through getAppManager().monitor.event, then open a screen
 * through jumpToHistoryActivity, AiTmpDetailActivity.launchGenUI or jumpToPowerActivity.
 * TaskBanner shows at most one of two banners. Each banner dismisses itself by posting a cleared
 * value back to the VM. TemplateItemCard opens a template only after the VM holds a portrait URL.
 */
package com.jaltabex.lxy.ai.workshop.ui

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import coil3.compose.AsyncImage
import coil3.compose.rememberAsyncImagePainter
import com.jaltabex.compose.noRippleClickable
import com.jaltabex.compose.theme.KxColor
import com.jaltabex.lxy.ai.R
import com.jaltabex.lxy.ai.workshop.AiWorkShopHistoryActivity
import com.jaltabex.lxy.ai.workshop.AiWorkShopTemplatesVM
import com.jaltabex.lxy.ai.workshop.bean.TemplateItemData
import com.jaltabex.lxy.ai.workshop.detail.AiTmpDetailActivity
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.glide.R as GlideR
import com.jaltabex.lxy.uikit.R as UiKitR
import com.jaltabex.tk.kernel.core.getAppShared
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.CustomToast
import unnamed.DisplayUtils
import unnamed.AiIntimacyUrlProvider

/**
 * A static, centered block of three text lines: a 14sp medium-weight heading followed by two grey
 * 12sp lines. It takes no parameters and reads no state.
 */
@Composable
@Preview
fun AiCopyrightItem() {
    Column(
        modifier = Modifier
            .padding(vertical = 22.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = "AI写真服务采用生成式人工智能技术驱动",
            style = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight(500),
                color = Color(0xFF292929),
                textAlign = TextAlign.Center,
                lineHeight = 22.sp,
            )
        )
        Text(
            text = "模型名称：异人艾人多模态生成算法",
            style = TextStyle(
                fontSize = 12.sp,
                fontWeight = FontWeight(400),
                color = Color(0xFF999999),
                textAlign = TextAlign.Center,
                lineHeight = 18.sp,
            )
        )
        Text(
            text = "备案号：网信算备310120162233601240019号",
            style = TextStyle(
                fontSize = 12.sp,
                fontWeight = FontWeight(400),
                color = Color(0xFF999999),
                textAlign = TextAlign.Center,
                lineHeight = 18.sp,
            )
        )
    }
}


/**
 * Shows an icon on the left, with a bold count above a grey label on its right. The defaults exist
 * so the preview renders without arguments. The count is printed with toString and no grouping, so
 * 12345 appears as "12345". It stays on one line and is cut with an ellipsis if too wide.
 */
@Composable
@Preview
fun HeadIconItem(
    @DrawableRes icon: Int = R.drawable.ic_ai_template_header_power,
    name: String = "算力",
    count: Int = 12345,
    clickEvent: () -> Unit = {}
) {
    // The whole row, icon and texts together, takes the click through noRippleClickable. Callers
    // attach their report-and-navigate logic here.
    Row(
        modifier = Modifier.noRippleClickable(clickEvent),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            modifier = Modifier.size(42.dp),
            painter = painterResource(id = icon),
            contentDescription = "power",
        )
        Column(
            modifier = Modifier
                .padding(start = 4.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = count.toString(),
                style = TextStyle(
                    fontSize = 20.sp,
                    fontWeight = FontWeight(700),
                    color = Color(0xFF292929),
                    textAlign = TextAlign.Center,
                    lineHeight = 22.sp,
                ),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = name,
                style = TextStyle(
                    fontSize = 12.sp,
                    fontWeight = FontWeight(400),
                    color = Color(0xFF999999),
                    textAlign = TextAlign.Center,
                    lineHeight = 18.sp,
                )
            )
        }
    }
}

/**
 * Draws a small stack of album thumbnails next to the photo count. The list may be null or shorter
 * than two. Each index is read with getOrElse, so a null list or a missing entry falls back to "".
 * For example, urls = ["a"] gives the rear image "a" and the front image "".
 */
@Composable
@Preview
fun HeadItemAlbum(urls: List<String>? = listOf(), count: Int = 12345, clickEvent: () -> Unit = {}) {
    Row(
        modifier = Modifier.noRippleClickable(clickEvent),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // All three layers align to CenterEnd and later children draw on top. Padding comes before
        // size in each chain, so padding adds space outside the shape. Rear card: 24 + 18 = 42dp
        // wide. Middle image: 25 + 6 = 31dp. Front image: 30 + 12 = 42dp. The Box is therefore
        // 42dp wide, and each layer is larger and shifted further left than the one behind it.
        Box {
            // The back-most layer is a plain grey card with no image, faded to 70% alpha.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .alpha(0.7f)
                    .padding(start = 24.dp)
                    .size(width = 18.dp, height = 24.dp)
                    .clip(RoundedCornerShape(2.59.dp))
                    .background(
                        color = Color(0xFFE2E6EB),
                        shape = RoundedCornerShape(2.59.dp),
                    )
            )
            // Index 0 feeds the faded middle image, not the front one. The front image uses index
            // 1.
            AsyncImage(
                model = urls?.getOrElse(0) { "" } ?: "",
                contentDescription = "album2",
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .alpha(0.7f)
                    .padding(end = 6.dp)
                    .size(width = 25.dp, height = 32.dp)
                    .clip(RoundedCornerShape(3.45.dp))
                    .background(
                        color = Color(0xFFE2E6EB),
                        shape = RoundedCornerShape(3.45.dp),
                    )

            )
            AsyncImage(
                model = urls?.getOrElse(1) { "" } ?: "",
                contentDescription = "album1",
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 12.dp)
                    .size(width = 30.dp, height = 38.dp)
                    .clip(RoundedCornerShape(3.45.dp))
                    .background(
                        color = Color(0xFFE2E6EB),
                        shape = RoundedCornerShape(3.45.dp)
                    )

            )
        }
        // Same count-over-label layout as HeadIconItem, but the label is fixed and the count comes
        // from the caller.
        Column(
            modifier = Modifier
                .padding(start = 8.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = count.toString(),
                style = TextStyle(
                    fontSize = 20.sp,
                    fontWeight = FontWeight(700),
                    color = Color(0xFF292929),
                    textAlign = TextAlign.Center,
                    lineHeight = 22.sp,
                ),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = "照片",
                style = TextStyle(
                    fontSize = 12.sp,
                    fontWeight = FontWeight(400),
                    color = Color(0xFF999999),
                    textAlign = TextAlign.Center,
                    lineHeight = 18.sp,
                )
            )
        }
    }
}


/**
 * Each preview builds a fresh AiWorkShopTemplatesVM directly, so it renders whatever that VM holds
 * right after construction.
 */
@Composable
@Preview
fun PreviewTemplateHeadView() {
    TemplateHeadView(AiWorkShopTemplatesVM())
}

/**
 * Feeds TemplateItemCard a hand-built item, with a long subtitle to exercise text truncation.
 */
@Composable
@Preview
fun PreviewTemplateItemCard() {
    TemplateItemCard(
        AiWorkShopTemplatesVM(), TemplateItemData(
            "1",
            "标题标题标题标题标题标题",
            "副标题副标题副标题副标题副标题副标题副标题副标题副标题副标题副标题副标题副标题副标题副标题副标题副标题",
            1,
            genPower = 0,
            coverUrl = "https://fuss10.elemecdn.com/e/5d/4a731a90594a4af544c0c25941171jpeg.jpeg",
            usedCountInfo = "1.2万人使用过"
        )
    )
}


/**
 * Renders the status area at the top of the screen. Below two top spacers it shows at most one of
 * two banners, then an optional error tip. The finish banner has priority: the in-progress banner
 * appears only while liveDataShowFinishBanner is not true. The error tip is decided separately and
 * can appear together with either banner.
 */
@Composable
fun TaskBanner(vm: AiWorkShopTemplatesVM) {
    Column(
        Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Captured once here so the click lambdas below can start activities.
        val context = LocalContext.current
        Spacer(
            modifier = Modifier.height(
                DisplayUtils.px2dp(context, DisplayUtils.getStatusBarHeight(context)).dp
            )
        )
        // A fixed 45dp gap sits below the first spacer, whose height comes from DisplayUtils and is applied
        // as dp.
        Spacer(modifier = Modifier.height(45.dp))

        // With no initial value, observeAsState yields null until the LiveData emits. The `==
        // true` check treats that null the same as false.
        val showFinishBanner = vm.liveDataShowFinishBanner.observeAsState()
        if (showFinishBanner.value == true) {
            // A click opens the history screen, calls clearAiLastCreateImg and reports with
            // subType "succeed". Dismissing posts false, which hides this banner. That lets a
            // pending in-progress banner show on the next composition.
            TaskBannerView(
                iconRes = R.drawable.ic_ai_tast_finish,
                textContent = "你的AI图片生产完成",
                clickEvent = {
                    jumpToHistoryActivity(context)
                    vm.clearAiLastCreateImg()
                    getAppManager().monitor.event.onEvent(
                        EventId.KX_AIWS_INDEX_POPUP_TIPS_CLICK,
                        EventReportType.CLICK,
                        mapOf("subType" to "succeed")
                    )
                },
                onDismiss = {
                    vm.liveDataShowFinishBanner.postValue(false)
                }
            )
            // Keyed on Unit, this runs once each time the banner enters composition, not on every
            // recomposition. If the banner is hidden and later shown again, the show event is
            // reported again.
            LaunchedEffect(Unit) {
                getAppManager().monitor.event.onEvent(
                    EventId.KX_AIWS_INDEX_POPUP_TIPS_SHOW,
                    EventReportType.SHOW,
                    mapOf("subType" to "succeed")
                )
            }
        }

        val taskBanner = vm.liveDataShowTaskBanner.observeAsState()
        // Both conditions are read from the same snapshot. So the `!!` on the next line cannot
        // fail, and the click lambda keeps the task as it was at this composition.
        if (taskBanner.value != null && showFinishBanner.value != true) {
            val task = taskBanner.value!!
            // The task count is read straight from liveDataGenTask.value rather than observed. A
            // later change to the list does not recompose this banner by itself. When the list is
            // null, 0 is passed.
            val size = vm.liveDataGenTask.value?.size ?: 0
            // A click opens the generation screen for this task, passing its template id, task id,
            // portrait URL, the count from above and the creation time. It then reports with
            // subType "created".
            TaskBannerView(
                iconRes = R.drawable.ic_ai_tast_working,
                textContent = "AI创作中，完成后通知你",
                clickEvent = {
                    AiTmpDetailActivity.launchGenUI(
                        context,
                        task.tmpId,
                        task.taskId,
                        task.portraitUrl,
                        size,
                        task.createTime
                    )
                    getAppManager().monitor.event.onEvent(
                        EventId.KX_AIWS_INDEX_POPUP_TIPS_CLICK,
                        EventReportType.CLICK,
                        mapOf("subType" to "created")
                    )
                },
                onDismiss = {
                    vm.liveDataShowTaskBanner.postValue(null)
                }
            )
            // Same once-per-appearance show report as the finish banner, but tagged "created".
            LaunchedEffect(Unit) {
                getAppManager().monitor.event.onEvent(
                    EventId.KX_AIWS_INDEX_POPUP_TIPS_SHOW,
                    EventReportType.SHOW,
                    mapOf("subType" to "created")
                )
            }
        }

        // Unlike the banners, this flag is read straight from .value, not through observeAsState.
        // The close callback passed to AiGenResultErrorTips resets it with
        // updateHeadIconError(false).
        if (vm.showHeadIconError.value) {
            AiGenResultErrorTips {
                vm.updateHeadIconError(false)
            }
        }
    }
}


/**
 * A 50dp rounded white strip: icon, message, a flexible gap, then a "查看" link with an arrow. Only
 * the link row responds to taps; the rest of the strip does not. The parameter defaults exist so
 * the preview renders the in-progress variant.
 */
@Composable
@Preview
private fun TaskBannerView(
    @DrawableRes iconRes: Int = R.drawable.ic_ai_tast_working,
    textContent: String = "AI创作中，完成后通知你",
    clickEvent: () -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    // This scope is bound to the banner's place in composition, so the dismiss job launched below
    // is cancelled along with it.
    val scope = rememberCoroutineScope()
    // Keyed on Unit, so the auto-dismiss job starts once per appearance and is not restarted by
    // recomposition. Whatever dismissAfterDelay does with onDismiss happens on the IO dispatcher.
    LaunchedEffect(Unit) {
        // onDismiss is handed to dismissAfterDelay on Dispatchers.IO. The job belongs to
        // rememberCoroutineScope, so it is cancelled once this banner leaves composition. The
        // dismiss lambdas in TaskBanner use postValue, which may be called off the main thread.
        scope.launch(Dispatchers.IO) {
            dismissAfterDelay(onDismiss)
        }
    }

    // Padding is applied before clip, background and border. This keeps the 10dp side margins
    // outside the rounded white panel, so the panel is inset from the screen edges.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .padding(start = 10.dp, end = 10.dp)
            .clip(RoundedCornerShape(6.dp))
            .background(color = Color(0xE5FFFFFF))
            .border(width = 0.5.dp, color = Color(0xFFFFFFFF), shape = RoundedCornerShape(6.dp)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(Modifier.width(15.dp))
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = null,
        )
        Spacer(Modifier.width(10.dp))
        Text(
            text = textContent,
            style = TextStyle(
                color = KxColor.tvPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight(500),
            )
        )
        // Takes all spare width, pushing the link to the end of the strip.
        Spacer(Modifier.weight(1f))
        // This inner row is the only tap target on the banner. clickEvent is attached to it, not
        // to the outer Row.
        Row(
            modifier = Modifier.noRippleClickable(clickEvent),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "查看",
                style = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight(500),
                    color = KxColor.tvBlue,
                    textAlign = TextAlign.Right,
                )
            )
            Icon(
                painterResource(id = R.drawable.ic_ai_tast_right_arrow),
                contentDescription = null,
                tint = KxColor.tvBlue
            )
        }
        Spacer(Modifier.width(15.dp))

    }

}

/**
 * The scrolling header: an 80dp portrait, a row holding the power counter and the album counter,
 * and the "AI模板" section title. Four LiveData values are observed here. Any of them changing
 * recomposes the header.
 */
@Composable
fun TemplateHeadView(vm: AiWorkShopTemplatesVM) {
    val context = LocalContext.current

    Box(
        modifier = Modifier
            .wrapContentSize(Alignment.Center)
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {


        val portraitUrl = vm.liveDataPortraitUrl.observeAsState()
        val power = vm.liveDataPower.observeAsState()
        val albumUrls = vm.liveDataRecentAlbumUrls.observeAsState()
        val albumCount = vm.liveDataAlbumCount.observeAsState()
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The 105dp top padding pushes the portrait down from the top of the header. The Box
            // stays 80dp square in both branches below.
            Box(
                modifier = Modifier
                    .padding(top = 105.dp, bottom = 18.dp)
                    .size(80.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // isNullOrEmpty is true both before the first emission and for an empty URL. In
                // that case a static placeholder is shown, and it has no click handler. So tapping
                // the portrait opens history only once a URL exists.
                if (!portraitUrl.value.isNullOrEmpty()) {
                    // The error painter replaces the image if the async load fails. The border is
                    // drawn on the full 80dp. Then 1dp of padding and a circular clip keep the
                    // photo inside that white ring.
                    Image(
                        painter = rememberAsyncImagePainter(
                            model = portraitUrl.value,
                            error = painterResource(
                                id = GlideR.drawable.ic_default_portrait
                            )
                        ),
                        contentDescription = "head title",
                        contentScale = ContentScale.Crop,
                        modifier = Modifier
                            .fillMaxSize()
                            .border(2.dp, Color(0xFFFFFFFF), CircleShape)
                            .padding(1.dp)
                            .clip(CircleShape)
                            .clickable {
                                jumpToHistoryActivity(context)
                            },
                    )
                } else {
                    Image(
                        modifier = Modifier
                            .fillMaxWidth()
                            .fillMaxHeight(),
                        painter = painterResource(id = R.drawable.ic_aii_template_header_empty_avatar),
                        contentDescription = "head title",
                    )
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                // A null power value shows as 0. A tap reports the power click, then goes through
                // jumpToPowerActivity, which may stop at a toast instead of navigating.
                HeadIconItem(
                    R.drawable.ic_ai_template_header_power,
                    "算力",
                    power.value ?: 0
                ) {
                    getAppManager().monitor.event.onEvent(
                        EventId.KX_AIWS_INDEX_POWER_CLICK,
                        EventReportType.CLICK
                    )
                    jumpToPowerActivity(context)
                }
                // A positive album count shows the thumbnail stack. A null or zero count falls
                // back to a plain icon with a hard-coded 0. Both branches report the same album
                // click and open history.
                if ((albumCount.value ?: 0) > 0) {
                    HeadItemAlbum(albumUrls.value, albumCount.value ?: 0) {
                        getAppManager().monitor.event.onEvent(
                            EventId.KX_AIWS_INDEX_ALBUM_CLICK,
                            EventReportType.CLICK
                        )
                        jumpToHistoryActivity(context)
                    }
                } else {
                    HeadIconItem(
                        R.drawable.ic_ai_template_header_album,
                        "照片",
                        0
                    ) {
                        getAppManager().monitor.event.onEvent(
                            EventId.KX_AIWS_INDEX_ALBUM_CLICK,
                            EventReportType.CLICK
                        )
                        jumpToHistoryActivity(context)
                    }
                }
            }


            // Section title row, padded 12dp from the start, sitting above the template grid.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 12.dp, top = 13.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_ai_star),
                    contentDescription = "ai_star",
                    modifier = Modifier.size(20.dp)
                )
                Text(
                    text = "AI模板",
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        fontSize = 16.sp,
                        lineHeight = 24.sp,
                        fontWeight = FontWeight(600),
                        color = Color(0xFF000000),
                        platformStyle = PlatformTextStyle(includeFontPadding = false),
                    )
                )
            }
        }

    }

}


/**
 * Every caller in this file relies on the default `from` value, so
 * AiWorkShopHistoryActivity.launch always receives "others" from here.
 */
fun jumpToHistoryActivity(context: Context, from: String = "others") {
    AiWorkShopHistoryActivity.launch(context, from)
}

/**
 * Opens the wallet page full screen unless teenager mode is on.
 */
private fun jumpToPowerActivity(context: Context) {
    // With teenager mode open, a custom toast is shown and the function returns before any
    // navigation.
    if (getAppManager().teenagerMode.isOpen()) {
        // The toast is built from the application obtained through getAppShared, not from the
        // passed context.
        CustomToast.makeCustomView(getAppShared().application, UiKitR.layout.custom_toast).show()
        return
    }
    // The URL comes from AiIntimacyUrlProvider.getWalletUrl with the argument "aiworkshop". It is
    // wrapped in a full-screen web intent by the app's webview manager and started from the
    // caller's context.
    context.startActivity(
        getAppManager().webview.getFullScreenWebIntent(
            AiIntimacyUrlProvider.getWalletUrl("aiworkshop"),
            true
        )
    )
}


/**
 * One template card: a 216dp cover with optional lock or free badges, then the name, the usage
 * text and a "做同款" outline button. Side padding is given as Float and converted with .dp, so the
 * default 5f gives 5dp on each side plus 6dp below.
 */
@Composable
fun TemplateItemCard(
    vm: AiWorkShopTemplatesVM,
    itemData: TemplateItemData,
    isPreview: Boolean = false,
    startPadding: Float = 5f,
    endPadding: Float = 5f
) {
    val context = LocalContext.current
    val portraitUrl = vm.liveDataPortraitUrl.observeAsState()
    vm.liveDataPower.observeAsState()

    Box(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = startPadding.dp, end = endPadding.dp, bottom = 6.dp)
        ) {
            // The whole card, button included, is a single click target. The tap calls
            // launchAiTemplateDetail only while the VM's portrait URL is non-empty; otherwise it
            // does nothing.
            Column(
                modifier = Modifier
                    .clip(RoundedCornerShape(6.dp))
                    .background(Color.White)
                    .clickable {
                        if (!portraitUrl.value.isNullOrEmpty()) {
                            vm.launchAiTemplateDetail(itemData)
                        }
                    }
            ) {
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(216.dp)
                        .clip(RoundedCornerShape(6.dp, 6.dp, 0.dp, 0.dp))
                ) {
                    // Uses the first entry of tmpUrls when that list is non-null and non-empty,
                    // and modelRenderUrl otherwise. For example, tmpUrls = null or [] gives
                    // modelRenderUrl, and ["x", "y"] gives "x".
                    AsyncImage(
                        model = if (!itemData.tmpUrls.isNullOrEmpty()) itemData.tmpUrls!![0] else itemData.modelRenderUrl,
                        contentDescription = "template image",
                        contentScale = ContentScale.Crop,
                        modifier = Modifier
                            .fillMaxSize()
                            .background(color = KxColor.bgFFF5F7FB),
                    )
                    // A status of 0 adds a lock badge in the top-end corner showing the unlock
                    // cost. For example, unlockPower = 30 reads "30算力".
                    if (itemData.status == 0) {
                        Row(
                            modifier = Modifier
                                .padding(horizontal = 5.dp, vertical = 5.dp)
                                .align(Alignment.TopEnd)
                                .background(
                                    color = KxColor.bg60Black,
                                    shape = RoundedCornerShape(5.dp)
                                )
                                .padding(3.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                modifier = Modifier
                                    .padding(start = 4.dp),
                                painter = painterResource(id = R.drawable.ic_lock_ai),
                                contentDescription = "ai icon"
                            )
                            Text(
                                text = itemData.unlockPower.toString() + "算力",
                                modifier = Modifier.padding(start = 2.dp, end = 4.dp),
                                style = TextStyle(
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight(500),
                                    color = com.jaltabex.compose.theme.onPrimaryLight,
                                    textAlign = TextAlign.Center,
                                    platformStyle = PlatformTextStyle(includeFontPadding = false)
                                )

                            )
                        }
                    }
                    // This badge also aligns to TopEnd. If status is 0 and isFree is true, both
                    // badges occupy the same corner, and this one draws over the lock badge
                    // because it comes later.
                    if (itemData.isFree) {
                        Box(
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .padding(top = 5.dp, end = 5.dp)
                                .background(
                                    brush = Brush.horizontalGradient(
                                        listOf(
                                            Color(0xFF3970FF),
                                            Color(0xFF6993FF),
                                        )
                                    ),
                                    shape = RoundedCornerShape(5.dp)
                                )
                                .padding(horizontal = 7.dp, vertical = 3.dp)
                        ) {
                            Text(
                                text = "免费模板",
                                style = TextStyle(
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight(500),
                                    color = Color(0xFFFFFFFF),
                                    textAlign = TextAlign.Right,
                                ),
                            )
                        }
                    }
                }
                // heightIn(min = 58.dp) keeps the text row at least 58dp tall, so cards line up
                // even when the texts are short.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 58.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(
                        modifier = Modifier
                            .padding(start = 8.dp)
                    ) {
                        Text(
                            text = itemData.name,
                            style = TextStyle(
                                fontSize = 14.sp,
                                fontWeight = FontWeight(500),
                                color = Color(0xFF151515),
                                lineHeight = 22.sp
                            ),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                        Text(
                            text = itemData.usedCountInfo,
                            style = TextStyle(
                                fontSize = 12.sp,
                                fontWeight = FontWeight(400),
                                color = KxColor.tvGrey,
                                lineHeight = 18.sp
                            ),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                    // Fills the remaining width so the button hugs the end edge, 8dp in from it.
                    Spacer(modifier = Modifier.weight(1f))
                    // Purely visual: this box has no click handler of its own, so taps on it go to
                    // the card's clickable above.
                    Box(
                        modifier = Modifier
                            .size(60.dp, 28.dp)
                            .border(
                                1.dp,
                                KxColor.tvPrimary,
                                RoundedCornerShape(17.dp)
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "做同款",
                            style = TextStyle(
                                fontSize = 12.sp,
                                fontWeight = FontWeight(400),
                                color = KxColor.tvPrimary,
                                textAlign = TextAlign.Center,
                                lineHeight = 18.sp
                            ),
                            maxLines = 1,
                        )
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                }
            }
        }
    }
}


/**
 * A top bar with a status-bar spacer and a 44dp ConstraintLayout. It holds a back arrow at the
 * start, a centered title icon, a "mine" icon at the end with an optional red dot, and a spinning
 * task badge just before that icon while tasks exist. The color parameters let it be drawn over
 * light or dark backgrounds.
 */
@Composable
@Preview
fun TemplatesToolbar(
    vm: AiWorkShopTemplatesVM = AiWorkShopTemplatesVM(),
    iconColor: Color = Color.Black,
    background: Color = Color.White,
    progressTextColor: Color = Color.Black,
    progressTextBgColor: Color = Color.Black,
    onBackClick: () -> Unit = {}
) {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(background)
    ) {
        // The top spacer comes from DisplayUtils and is applied as dp. The 44dp ConstraintLayout bar sits
        // below it.
        Spacer(modifier = Modifier.height(DisplayUtils.px2dp(context, DisplayUtils.getStatusBarHeight(context)).dp))
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
        ) {
            // All four references are created every time. `generated` is only constrained when the
            // task list is non-empty.
            val (back, aiGongfang, avatar, generated) = createRefs()
            Icon(
                painterResource(id = UiKitR.drawable.ic_arrow_left),
                contentDescription = null,
                modifier = Modifier
                    .size(44.dp)
                    .constrainAs(back) {
                        start.linkTo(parent.start)
                        centerVerticallyTo(parent)
                    }
                    .noRippleClickable(onBackClick),
                tint = iconColor
            )

            Icon(
                painterResource(id = R.drawable.aigongfang),
                contentDescription = null,
                modifier = Modifier.constrainAs(aiGongfang) {
                    centerTo(parent)
                },
                tint = iconColor
            )

            val lastCreateImage = vm.liveDataAiLastCreateImgUrl.observeAsState()

            // A tap opens history only when a last-created image URL is present.
            // clearAiLastCreateImg runs on every tap, either way.
            Box(
                modifier = Modifier
                    .size(44.dp)
                    .constrainAs(avatar) {
                        end.linkTo(parent.end)
                        centerVerticallyTo(parent)
                    }
                    .noRippleClickable {
                        if (!lastCreateImage.value.isNullOrEmpty()) {
                            jumpToHistoryActivity(context)
                        }
                        vm.clearAiLastCreateImg()
                    },
                contentAlignment = Alignment.TopStart
            ) {
                Icon(
                    painterResource(id = R.drawable.ic_mine),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    tint = iconColor
                )
                // The 6dp red dot appears under the same condition that makes the tap navigate.
                if (!lastCreateImage.value.isNullOrEmpty()) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(top = 11.dp, end = 9.dp)
                            .size(6.dp)
                            .clip(CircleShape)
                            .background(KxColor.bgFF4930)
                    )
                }
            }


            // The first task in the list is used for navigation, and the list size is used for the
            // badge count.
            val genTasks = vm.liveDataGenTask.observeAsState()

            if (!genTasks.value.isNullOrEmpty()) {
                // Both `!!` reads are guarded by the isNullOrEmpty check just above.
                val task = genTasks.value!![0]
                val size = genTasks.value!!.size
                Box(
                    modifier = Modifier
                        .size(44.dp)
                        .constrainAs(generated) {
                            // Linked to the avatar's start edge, so the 44dp task box sits
                            // directly left of the 44dp avatar box.
                            end.linkTo(avatar.start)
                            centerVerticallyTo(parent)
                        }
                        .noRippleClickable {
                            AiTmpDetailActivity.launchGenUI(
                                context,
                                task.tmpId,
                                task.taskId,
                                task.portraitUrl,
                                size,
                                task.createTime
                            )
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    val infiniteTransition = rememberInfiniteTransition(label = "")
                    // Rotation angle in degrees: it runs linearly from 0 to 360 every 1000ms and
                    // restarts. For example, 250ms into a cycle gives 90°. It spins the
                    // indicator's fixed 0.75 arc. The track is translucent white only when
                    // iconColor equals Color.White, and translucent black otherwise.
                    val progress by infiniteTransition.animateFloat(
                        initialValue = 0f, targetValue = 360f, animationSpec = infiniteRepeatable(
                            tween(1000, easing = LinearEasing), RepeatMode.Restart
                        ), label = ""
                    )

                    //转动progress
                    CircularProgressIndicator(
                        progress = { 0.75f },
                        modifier = Modifier
                            .size(16.dp)
                            .rotate(progress), color = iconColor, strokeWidth = 2.5.dp,
                        trackColor = if (iconColor == Color.White) Color(0x33FFFFFF) else Color(
                            0x1a000000
                        ),
                        strokeCap = StrokeCap.Round,
                    )

                    // A count pill pinned to the box's top-end corner. widthIn(min = 15.dp) keeps
                    // single digits from shrinking it. The bottom-start corner is 2dp while the
                    // other three are 5dp.
                    Box(
                        modifier = Modifier
                            .padding(top = 7.dp, end = 5.dp)
                            .height(14.dp)
                            .widthIn(min = 15.dp)
                            .clip(RoundedCornerShape(5.dp, 5.dp, 5.dp, 2.dp))
                            .background(progressTextBgColor)
                            .padding(horizontal = 2.dp)
                            .align(Alignment.TopEnd),
                        contentAlignment = Alignment.Center
                    ) {
                        // Shows the task count, for example "3" when liveDataGenTask holds three
                        // tasks.
                        Text(
                            text = "$size",
                            style = TextStyle(
                                color = progressTextColor,
                                fontSize = 10.sp,
                                fontWeight = FontWeight(600),
                                textAlign = TextAlign.Center
                            )
                        )
                    }
                }
            }
        }
    }
}
