/*
 * Renders the page where a user spends a top-placement card to boost their profile in either the
 * nearby list or the want-meet list. The page draws everything from ExposeCardVM's state.
 * ExposeCard_Screen reads stateExposeData and stateShowExposeTip during composition, so any update
 * from the view model recomposes it. A click on the switcher row goes through onSwitcherClick,
 * which shows a toast, opens the confirm dialog or calls jumpBuy. Confirming the dialog launches
 * onExpose, which replaces the state with the server's answer. While a boost runs,
 * TimeCountDownText polls the current data every second and calls onTimeout once the data no
 * longer reports being in expose. Analytics events are sent separately for each card type.
 */
package com.jaltabex.lxy.trade.expose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.jaltabex.compose.noRippleClickable
import com.jaltabex.compose.theme.KxColor
import com.jaltabex.compose.ui.KxCommonDialog
import com.jaltabex.compose.ui.KxTextButton
import com.jaltabex.compose.ui.KxTopCenterAppBar
import com.jaltabex.lxy.config.WantMeetTitleFormatter
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.trade.R
import com.jaltabex.lxy.trade.expose.bean.ExposeData
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.jaltabex.tk.kernel.jvm.Logger

// Runs when the countdown ends: republishes a copy of the current data, then queries it again.
internal suspend fun onTimeout(
    vm: ExposeCardVM,
    exposeCardType: ExposeCardType,
    stateExposeData: MutableState<ExposeData>
) {
    Logger.debug("TimeCountDownText", "TimeCountDownText timeout!!")
    vm.stateExposeData.value = stateExposeData.value.clone()
    vm.queryExpose(exposeCardType)
}

/**
 * This is a suspend wrapper, so the dialog's positive button can launch it in the screen scope.
 * doExpose turns its own failures into a toast, so nothing propagates to the caller.
 */
internal suspend fun onExpose(vm: ExposeCardVM, exposeCardType: ExposeCardType) {
    vm.doExpose(exposeCardType)
}


/**
 * `from` is used only in analytics maps and passed on to onSwitcherClick. jumpBuy always receives
 * this screen's card type. It is called from the header counter when cards are lacking, from the
 * switcher row when cards are lacking, and from the bottom button every time.
 */
@Composable
fun ExposeCard_Screen(
    vm: ExposeCardVM,
    exposeCardType: ExposeCardType,
    from: Int = 0,
    jumpBuy: (ExposeCardType) -> Unit,
    backClick: () -> Unit
) {
    val cxt = LocalContext.current
    val scope = rememberCoroutineScope()
    val stateExposeData = vm.stateExposeData
    val stateShowExposeTip: MutableState<Boolean> = vm.stateShowExposeTip
    val cardItem: CardItem = if (exposeCardType == ExposeCardType.PeopleNearby) {
        CardItem(
            R.drawable.ic_expose_card_add,
            "向更多人推荐我自己",
            "将你的个人头像置顶在别人的列表中",
            "附近的人置顶推荐我自己",
            "在更多人列表中持续曝光%d分钟",
            "正在为你加速推荐"
        )
    } else {
        CardItem(
            R.drawable.ic_expose_card_add,
            "向更多人推荐我自己",
            "将你的个人头像置顶在别人的列表中",
            WantMeetTitleFormatter.getExposeRecommendTitle(),
            "在更多人列表中持续曝光%d分钟",
            "正在为你加速推荐"
        )
    }
    // The dialog is declared after the Column inside this Box, so when shown it is drawn over the
    // page content.
    Box(contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .background(
                    Brush.horizontalGradient(
                        colors = listOf(Color(0xFFE9F1F5), Color(0xFFF3FBFF))
                    )
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            KxTopCenterAppBar(
                Modifier.fillMaxWidth(),
                {},
                backClick,
                {
                    Row(
                        modifier = Modifier.noRippleClickable {
                            // With no usable cards the header counter goes to purchase. Otherwise
                            // it posts a toast with the card count through postValue, so the
                            // message reaches observers asynchronously.
                            if (stateExposeData.value.isCardLack()) {
                                jumpBuy(exposeCardType)
                            } else {
                                vm.liveDataToastTip.postValue("你有${stateExposeData.value.exposeCards}张置顶卡，可向更多人推荐我自己")
                            }
                        },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_expose_card_counts),
                            contentDescription = null,
                            modifier = Modifier.size(34.dp)
                        )
                        Spacer(Modifier.width(4.dp))
                        Text(
                            text = "${stateExposeData.value.exposeCards}张置顶卡",
                            style = TextStyle(
                                color = colorResource(id = com.jaltabex.lxy.uikit.R.color.new_ui_color_F1),
                                fontSize = 13.sp,
                                fontWeight = FontWeight(400),
                                textAlign = TextAlign.Right
                            )
                        )
                        Spacer(Modifier.width(10.dp))
                    }

                },
                backBtnColor = KxColor.tvPrimary
            )

            // The height is fixed at 245dp, so the white card below stays at the same position
            // whether the on or off animation is shown.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(245.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                // The whole upper area switches on isInExpose. A running boost shows the on
                // animation with status text, rotating counters and the countdown. Otherwise only
                // the off animation is shown.
                if (stateExposeData.value.isInExpose()) {
                    AsyncImage(
                        model = R.drawable.expose_on_anim,
                        contentDescription = null,
                        modifier = Modifier
                            .padding(top = 17.dp)
                            .width(202.dp)
                            .height(202.dp),
                        contentScale = ContentScale.Fit
                    )
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Spacer(modifier = Modifier.height(92.dp))
                        // For compensation (isCompensate == 1) the minutes come from integer
                        // division. For example, compensateSeconds 150 gives 2 and 59 gives 0.
                        val expireStr =
                            if (stateExposeData.value.isCompensate == 1) {
                                cxt.resources.getString(R.string.expose_compensate_tip, stateExposeData.value.compensateSeconds / 60)
                            } else {
                                cxt.resources.getString(R.string.expose_in)
                            }
                        Text(
                            text = expireStr,
                            modifier = Modifier.padding(start = 4.dp),
                            style = TextStyle(
                                color = colorResource(id = com.jaltabex.lxy.uikit.R.color.new_ui_color_F1),
                                fontSize = 16.sp,
                                fontWeight = FontWeight(400),
                                lineHeight = 24.sp
                            )
                        )
                        Spacer(modifier = Modifier.height(3.dp))
                        // The three formatted counters are passed in this fixed order, and
                        // TextSwitcher cycles through them.
                        TextSwitcher(
                            ss = arrayOf(
                                stateExposeData.value.exposeCountsFormatStr,
                                stateExposeData.value.visitCountsFormatStr,
                                stateExposeData.value.addFriendCountsFormatStr
                            )
                        )
                        // Each recomposition passes the latest stateExposeData.value.
                        // TimeCountDownText keeps it in rememberUpdatedState, so its running loop
                        // sees new data without restarting.
                        Spacer(modifier = Modifier.height(8.dp))
                        // `timeout` starts `onTimeout` in the screen's coroutine scope, so it is
                        // cancelled when this screen leaves composition.
                        TimeCountDownText(
                            data = stateExposeData.value,
                            timeout = {
                                scope.launch {
                                    onTimeout(vm, exposeCardType, stateExposeData)
                                }
                            }
                        )
                    }
                } else {
                    // When not in expose, the countdown is not composed, so its polling loop is
                    // cancelled and onTimeout cannot be triggered.
                    AsyncImage(
                        model = R.drawable.expose_off_anim,
                        contentDescription = null,
                        modifier = Modifier
                            .padding(top = 17.dp)
                            .width(202.dp)
                            .height(202.dp),
                        contentScale = ContentScale.Fit
                    )
                }
            }

            // The white card holds two 70dp rows and a divider inside 10dp top and bottom padding,
            // which fits its 160dp height.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(160.dp)
                    .padding(start = 10.dp, end = 10.dp)
                    .background(Color(0xFFFFFFFF), RoundedCornerShape(10.dp))
                    .padding(top = 10.dp, bottom = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                //第一块 - 推荐介绍区块
                Row(
                    modifier = Modifier.height(70.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Spacer(Modifier.width(10.dp))
                    Image(
                        painter = painterResource(id = cardItem.icon),
                        contentDescription = null,
                        modifier = Modifier.size(44.dp)
                    )
                    Spacer(Modifier.width(10.dp))
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = cardItem.title,
                            color = colorResource(id = com.jaltabex.lxy.uikit.R.color.new_ui_color_F1),
                            fontWeight = FontWeight(500),
                            fontSize = 14.sp
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        Text(
                            text = cardItem.desc,
                            color = colorResource(id = com.jaltabex.lxy.uikit.R.color.new_ui_color_F2),
                            fontWeight = FontWeight(400),
                            fontSize = 12.sp
                        )
                    }
                }
                //分割线
                Divider(
                    modifier = Modifier.padding(horizontal = 15.dp, vertical = 0.dp),
                    thickness = 0.5f.dp,
                    color = colorResource(id = com.jaltabex.lxy.uikit.R.color.new_ui_color_E5)
                )
                //第二块 - 推荐使用区块
                Row(
                    modifier = Modifier
                        .height(70.dp)
                        .noRippleClickable {
                            // The entire row is the hit target. onSwitcherClick decides between
                            // toast, dialog and purchase, and logs the click.
                            onSwitcherClick(vm, jumpBuy, exposeCardType, from, stateExposeData)
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Spacer(Modifier.width(15.dp))
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = cardItem.title2,
                            color = colorResource(id = com.jaltabex.lxy.uikit.R.color.new_ui_color_F1),
                            fontWeight = FontWeight(500),
                            fontSize = 14.sp
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        // While running, the fixed desc3 text is shown. Otherwise desc2 is
                        // formatted with exposeMin, so exposeMin 30 puts "30" where %d stands.
                        val code =
                            if (stateExposeData.value.isInExpose()) {
                                cardItem.desc3
                            } else {
                                String.format(cardItem.desc2, stateExposeData.value.exposeMin)
                            }
                        Text(
                            text = code,
                            color = colorResource(id = com.jaltabex.lxy.uikit.R.color.new_ui_color_F2),
                            fontWeight = FontWeight(400),
                            fontSize = 12.sp
                        )
                    }


                    // The switch icon mirrors isInExpose and is drawn at 0.6 alpha while running,
                    // which is when a click on the row only shows a toast.
                    Image(
                        painter = painterResource(id = if (stateExposeData.value.isInExpose()) com.jaltabex.lxy.uikit.R.drawable.ic_switchbox_on else com.jaltabex.lxy.uikit.R.drawable.ic_switchbox_off),
                        contentDescription = null,
                        modifier = Modifier
                            .size(48.dp)
                            .clip(
                                RoundedCornerShape(25.dp)
                            )
                            .alpha(if (stateExposeData.value.isInExpose()) 0.6f else 1f),
                    )
                    Spacer(Modifier.width(15.dp))
                }

            }
            // This weighted spacer takes the remaining height, pushing the purchase button to sit
            // 50dp above the bottom.
            Spacer(
                modifier = Modifier.weight(1f)
            )
            // The bottom button skips the card-count check and always goes to purchase.
            KxTextButton(
                modifier = Modifier
                    .height(46.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 25.dp),
                text = "获取置顶推荐卡",
                onClick = {
                    jumpBuy(exposeCardType)
                }
            )
            Spacer(
                modifier = Modifier.height(50.dp)
            )


        }


        // These `onEvent` calls run in an effect, so they fire once each time the dialog is
        // shown, not on every recomposition.
        if (stateShowExposeTip.value) {
            LaunchedEffect(Unit) {
                // The PeopleNearby event also carries `from`, while the WantMeet event sends only
                // the source set by onSwitcherClick.
                if (exposeCardType == ExposeCardType.PeopleNearby) {
                    appManager.monitor.event.onEvent(
                        EventId.KX_NEARBY_BOOST_PAGE_CONFIRM_SHOW,
                        EventReportType.SHOW,
                        mapOf("source" to vm.showDialogFrom, "from" to from))
                }

                if (exposeCardType == ExposeCardType.WantMeet) {
                    appManager.monitor.event.onEvent(
                        EventId.KX_WANTMEET_BOOST_PAGE_CONFIRM_SHOW,
                        EventReportType.SHOW,
                        mapOf("source" to vm.showDialogFrom))
                }
            }
            // The content string reads exposeMin from vm.stateExposeData, which is the same state
            // object as stateExposeData above.
            KxCommonDialog(
                title = "置顶推荐我自己",
                content = "置顶推荐将消耗1张置顶卡。系统将在更多人列表中持续曝光" + vm.stateExposeData.value.exposeMin + "分钟。",
                positiveText = "确定使用",
                negativeText = "放弃",
                onPositive = {
                    stateShowExposeTip.value = false
                    scope.launch {
                        // The dialog flag is cleared before launching, so the dialog closes at
                        // once instead of after the request. The request runs in the screen scope
                        // and is cancelled if the screen leaves composition.
                        onExpose(vm, exposeCardType)
                    }
                    if (exposeCardType == ExposeCardType.PeopleNearby) {
                        // The confirm click is logged right after launching, before the expose
                        // request's result is known.
                        appManager.monitor.event.onClick(
                            EventId.KX_NEARBY_BOOST_PAGE_CONFIRM_CLICK, mapOf(
                                "source" to vm.showDialogFrom,
                                "action" to "ok",
                                "from" to from)
                        )
                    }

                    if (exposeCardType == ExposeCardType.WantMeet) {
                        appManager.monitor.event.onClick(
                            EventId.KX_WANTMEET_BOOST_PAGE_CONFIRM_CLICK, mapOf(
                                "source" to vm.showDialogFrom,
                                "action" to "ok"
                            )
                        )
                    }
                },
                onDismiss = {
                    stateShowExposeTip.value = false
                    if (exposeCardType == ExposeCardType.PeopleNearby) {
                        // Dismissal reuses the confirm-click event ids with action "cancel".
                        appManager.monitor.event.onClick(
                            EventId.KX_NEARBY_BOOST_PAGE_CONFIRM_CLICK, mapOf(
                                "source" to vm.showDialogFrom,
                                "action" to "cancel",
                                "from" to from)
                        )
                    }
                    if (exposeCardType == ExposeCardType.WantMeet) {
                        appManager.monitor.event.onClick(
                            EventId.KX_WANTMEET_BOOST_PAGE_CONFIRM_CLICK, mapOf(
                                "source" to vm.showDialogFrom,
                                "action" to "cancel"
                            )
                        )
                    }
                }
            )
        }


    }
}

// Switcher row click: opens the confirm dialog when cards are available, otherwise jumps to purchase
private fun onSwitcherClick(
    vm: ExposeCardVM,
    jumpBuy: (ExposeCardType) -> Unit,
    exposeCardType: ExposeCardType,
    from: Int,
    stateExposeData: MutableState<ExposeData>
) {
    // checkIsBoost is 1 only when the confirm dialog is opened. The toast and purchase paths
    // report 0.
    var checkIsBoost = 0

    // While a boost is running, the click only shows a toast and opens nothing.
    if (stateExposeData.value.isInExpose()) {
        vm.liveDataToastTip.postValue("正在加速曝光中，曝光过程中无法取消")
    } else {
        if (!stateExposeData.value.isCardLack()) {
            // The state change is applied at the next recomposition, after this handler returns,
            // so showDialogFrom is already "switcher" when the dialog's show event reads it.
            vm.stateShowExposeTip.value = true
            vm.showDialogFrom = "switcher"
            checkIsBoost = 1
        } else {
            jumpBuy(exposeCardType)
        }
    }
    // The switcher click is logged on every path, with the boost flag telling which branch ran.
    if (exposeCardType == ExposeCardType.PeopleNearby) {
        appManager.monitor.event.onClick(
            EventId.KX_NEARBY_BOOST_PAGE_SWITCHER_CLICK, mapOf(
                "boost" to checkIsBoost,
                "from" to from)
        )
    }
    if (exposeCardType == ExposeCardType.WantMeet) {
        appManager.monitor.event.onClick(
            EventId.KX_WANTMEET_BOOST_PAGE_SWITCHER_CLICK, mapOf(
                "boost" to checkIsBoost,
            ))
    }
}

@Preview
@Composable
private fun PreviewExposeCard() {
    // The view model is constructed directly with default ExposeData, so the preview shows the
    // not-in-expose layout.
    val vm = ExposeCardVM()
    val exposeCardType = ExposeCardType.PeopleNearby
    ExposeCard_Screen(
        vm = vm,
        exposeCardType = exposeCardType,
        jumpBuy = { },
        backClick = {}
    )
}

@Preview
@Composable
private fun PreviewTextSwitcher() {
    TextSwitcher(
        arrayOf("我们都是好朋友")
    )
}

@Preview
@Composable
private fun PreviewTimeCountDownText() {
    TimeCountDownText(
        ExposeData()
    ) {
    }
}


/**
 * Shows one string at a time and switches every 2 seconds with a fade and slide. It expects a
 * non-empty array. A single string is repeated three times, so the loop still has several indices
 * to step through.
 */
@Composable
private fun TextSwitcher(
    ss: Array<String>
) {
    // The index survives recomposition. The loop below captures `texts` from the first
    // composition, so the array size is assumed fixed; the screen always passes three.
    val currentTextIndex = remember { mutableIntStateOf(0) }
    val texts = if (ss.size == 1) {
        listOf(ss.first(), ss.first(), ss.first())
    } else {
        ss.toList()
    }

    LaunchedEffect(Unit) {
        delay(2000) // 每2000毫秒切换一次文本

        while (true) {
            // With three texts the index goes 0→1→2→0, advancing every 2000ms after the initial
            // 2000ms wait.
            currentTextIndex.intValue = (currentTextIndex.intValue + 1) % texts.size
            delay(2000)
        }
    }
    Box(
        modifier = Modifier.padding(start = 4.dp, top = 2.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Every text stays composed and only its visibility changes. The outgoing text slides up
        // (-it) while the incoming one slides in from below (it). Both animations take 1000ms, so
        // two texts overlap in the Box for a second.
        texts.forEachIndexed { index, text ->
            AnimatedVisibility(
                visible = currentTextIndex.intValue == index,
                enter = fadeIn(animationSpec = tween(1000)) + slideInVertically(
                    animationSpec = tween(
                        durationMillis = 1000
                    )
                ) { it },
                exit = fadeOut(animationSpec = tween(1000)) + slideOutVertically(
                    animationSpec = tween(
                        durationMillis = 1000
                    )
                ) { -it }
            ) {
                // While a text is exiting its index no longer matches, so 0.3 alpha is applied on
                // top of the fade-out.
                Row(modifier = Modifier
                    .graphicsLayer(
                        alpha = if (currentTextIndex.intValue == index) 1f else 0.3f
                    ),
                    verticalAlignment = Alignment.CenterVertically) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_expose_text_arrow),
                        contentDescription = null,
                        modifier = Modifier.padding(end = 2.dp),
                    )
                    Text(
                        text = text,
                        style = TextStyle(
                            color = colorResource(id = com.jaltabex.lxy.uikit.R.color.new_ui_color_F1_A60),
                            fontSize = 12.sp,
                            fontWeight = FontWeight(400)
                        )
                    )
                }
            }
        }
    }
}


/**
 * Shows ExposeData.cutDownStr, refreshed once per second, inside a 100x32dp background. timeout is
 * invoked when the data stops reporting being in expose.
 */
@Composable
private fun TimeCountDownText(
    data: ExposeData,
    timeout: () -> Unit
) {
    // "00:00:00" shows only until the first loop pass, which runs as soon as the effect starts.
    val showTime: MutableState<String> = remember { mutableStateOf("00:00:00") }
    // rememberUpdatedState lets the LaunchedEffect(Unit) below read the newest data without being
    // restarted by new keys.
    val currentData = rememberUpdatedState(data)

    Box(
        modifier = Modifier
            .width(100.dp)
            .height(32.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_expose_count_down_bg2),
            contentDescription = "image description",
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.FillBounds
        )
        // The text is centred in the top 24dp of the 32dp background.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(24.dp),
            contentAlignment = Alignment.Center
        )
        {
            Text(
                text = showTime.value,
                style = TextStyle(
                    color = Color(0xFFFFFFFF),
                    fontSize = 13.sp,
                    fontWeight = FontWeight(600),
                    fontFamily = FontFamily.Monospace,
                    textAlign = TextAlign.Center
                )
            )
        }
        // The loop runs until this composable leaves composition, which cancels the effect.
        LaunchedEffect(Unit) {
            while (true) {
                if (currentData.value.isInExpose()) {
                    showTime.value = currentData.value.cutDownStr
                } else {
                    // timeout does not stop the loop, so it is called again on every later tick
                    // while the data still reports not in expose and this composable stays
                    // composed.
                    timeout()
                }
                delay(1000)
            }
        }
    }
}
