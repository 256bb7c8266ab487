/*
 * Builds the screen where the user gets more "power" (算力). It shows the current balance and four
 * cards for ways to get more: buy it, add friends, watch a reward video, or buy VIP.
 * `Power_Screen` reads the view model's LiveData through `observeAsState`, so VM updates recompose
 * the balance, card texts, loading overlay and three result dialogs. Each dialog closes by setting
 * its LiveData back to null. A card click does two things: it dispatches by list position to a
 * jump helper or to `loadAd`, and it reports a click event. `loadAd` turns on the VM's loading
 * flag, and each of its listener callbacks is responsible for turning it off.
 */
package com.jaltabex.lxy.ai.workshop.screen

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jaltabex.compose.theme.KxColor
import com.jaltabex.compose.ui.KxTopAppBar
import com.jaltabex.lxy.adkit.bean.RewardAdBean
import com.jaltabex.lxy.adkit.config.AdConfigManager
import com.jaltabex.lxy.adkit.config.KxAdBizType
import com.jaltabex.lxy.adkit.view.reward.BountyTaskRewardHelper
import com.jaltabex.lxy.ai.R
import com.jaltabex.lxy.ai.workshop.AiWorkShopAddFriendsActivity
import com.jaltabex.lxy.ai.workshop.AiWorkShopPowerVM
import com.jaltabex.lxy.ai.workshop.ui.LoadingLayout
import com.jaltabex.lxy.ai.workshop.ui.ShowPowerUpdateDialog
import com.jaltabex.lxy.config.AiWorkShopPowerConfig
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink
import com.jaltabex.lxy.vip.VipBiz
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.getApplicationContext
import com.jaltabex.tk.kernel.jvm.CodesException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.AdRewardListener
import unnamed.CustomToast

/*
 * 算力获取大盘
 * */
@Composable
fun Power_Screen(vm: AiWorkShopPowerVM, backClick: () -> Unit) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current

    val powerQueryData = vm.liveDataPower.observeAsState()
    // Falls back to a default-constructed `AiWorkShopPowerConfig` when the app config has none, so
    // the card texts below always have numbers to show.
    val configBean = appManager.config.dhidConfig.config.run {
        aiWorkShopPowerConfig ?: AiWorkShopPowerConfig()
    }
    val buyPowerCardDesc = buildAnnotatedString {
        append("算力可以单独购买，")
        //数值部分以蓝色显示
        withStyle(SpanStyle(color = KxColor.tvBlue)) {
            // `pricePerPower` is divided by 100 before "元" is appended. Whole results are shown as
            // integers and others as floats. For example, 300 shows "3元1算力" and 250 shows
            // "2.5元1算力".
            val price = if (configBean.pricePerPower % 100 == 0) {
                (configBean.pricePerPower / 100)
            } else {
                (configBean.pricePerPower / 100.0f)
            }
            append("${price}元1算力")
        }
        append("，购买的越多价格越便宜")
    }
    val addPowerCardDesc = buildAnnotatedString {
        append("邀请认识的人来口信互为好友，每成功添加1个好友获得")
        //数值部分以蓝色显示
        withStyle(SpanStyle(color = KxColor.tvBlue)) { append("${configBean.addFriendPower}算力") }
    }
    val vipPowerCardDesc = buildAnnotatedString {
        append("购买VIP季度会员，可获得")
        withStyle(SpanStyle(color = KxColor.tvBlue)) {
            append("${configBean.quarterVipPower}算力")
        }
        append("；包年会员，可获得")
        withStyle(SpanStyle(color = KxColor.tvBlue)) {
            append("${configBean.annualVipPower}算力")
        }
    }
    // The list order is the contract for the click handler and the event subtype below, which both
    // switch on the index. Reordering the cards means updating both `when` blocks. Fixed texts are
    // wrapped in `mutableStateOf` so that every `ItemCard` field is a State, the same type as the
    // VM-backed titles and descriptions.
    val itemList = listOf(
        ItemCard(
            title = mutableStateOf("购买算力"),
            desc = mutableStateOf(buyPowerCardDesc),
            icon = R.drawable.ic_ai_power_buypower
        ),
        ItemCard(
            title = vm.liveDataAddTitle.observeAsState(),
            desc = mutableStateOf(addPowerCardDesc),
            icon = R.drawable.ic_ai_power_add
        ),
        ItemCard(
            title = vm.liveDataAdsTitle.observeAsState(),
            desc = vm.liveDataAdsDescStr.observeAsState(),
            icon = R.drawable.ic_ai_power_video
        ),
        ItemCard(
            title = mutableStateOf("购买VIP会员"),
            desc = mutableStateOf(vipPowerCardDesc),
            icon = R.drawable.ic_ai_power_buyvip
        )
    )

    Box {
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .background(
                    brush = (
                            Brush.horizontalGradient(
                                listOf(
                                    Color(0xFFF1EDEC),
                                    Color(0xFFD2DEEA),
                                )
                            )
                            )
                )
                .padding(
                    horizontal = 10.dp
                )
        ) {
            // The app bar container is made transparent so the gradient painted on the Column
            // shows behind it.
            KxTopAppBar(
                title = "获取算力",
                showMore = false,
                colors = TopAppBarDefaults.topAppBarColors().copy(containerColor = Color.Transparent),
                onBackClick = backClick
            )
            Spacer(modifier = Modifier.height(43.dp))
            //算力数额
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Bottom,
            ) {
                // Shows "0" until the VM has posted a power query result or when `currentPower` is
                // null.
                val power = powerQueryData.value?.currentPower?.toString() ?: "0"
                Text(
                    text = power, style = TextStyle(
                        color = Color.Black,
                        fontSize = 50.sp,
                        fontWeight = FontWeight.W900,
                        textAlign = TextAlign.Center,
                    )
                )
                Spacer(modifier = Modifier.width(6.dp))

                Text(
                    text = "算力",
                    style = TextStyle(
                        color = Color.Black,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W600,
                        textAlign = TextAlign.Center,
                    ),
                    modifier = Modifier.padding(bottom = 10.dp)
                )

            }

            Spacer(modifier = Modifier.height(38.dp))
            Text(
                text = "拥有算力，就可以免费使用AI头像、无限生成AI 数字照。算力的获取可通过以下方式获得：",
                style = TextStyle(
                    color = Color.Black, fontSize = 14.sp, fontWeight = FontWeight.W400
                ),
                modifier = Modifier.padding(horizontal = 10.dp)
            )
            Spacer(modifier = Modifier.height(15.dp))
            LazyColumn(
                modifier =Modifier.padding(vertical = 0.dp),
            ) {
                // Each card gets its own `item`, keyed by its position, followed by a 10dp gap.
                itemList.forEachIndexed { index, itemCard ->
                    item(key = index) {
                        PowerItemCard(
                            index=index,
                            itemCard = itemCard,
                            onClick = {
                                when (index){
                                    // Index 0 opens the power purchase flow; it needs no context.
                                    0 -> {
                                        jumpToPayPage()
                                    }
                                    1 -> {
                                        jumpToAddFriendsActivity(context)
                                    }
                                    2 -> {
                                        // Index 2 starts the reward-video flow. `scope` is the
                                        // composition's coroutine scope, so the power grant
                                        // launched after the video is tied to this screen.
                                        loadAd(context,scope,vm)
                                    }
                                    3 -> {
                                        jumpToVipPage(context)
                                    }
                                }
                                appManager.monitor.event.onEvent(
                                    EventId.KX_AIWS_TOKEN_PAGE_CLICK,
                                    EventReportType.CLICK,
                                    hashMapOf(
                                        "subtype" to when (index) {
                                            0 -> {
                                                "buy"
                                            }

                                            1 -> {
                                                "add"
                                            }

                                            2 -> {
                                                "video"
                                            }

                                            else ->{
                                                "vip"
                                            }
                                        }
                                    )
                                )

                            }
                        )
                        Spacer(modifier = Modifier.height(10.dp))

                    }
                }
            }

        }

        // Drawn after the Column inside the Box, so the loading layout sits on top of the content,
        // centered. `loadAd` sets this flag.
        if (vm.liveDataLoading.observeAsState().value!!) {
            LoadingLayout(
                modifier = Modifier.align(Alignment.Center),
            )
        }
    }


    // Appears whenever `liveDataAddPower` holds a result with `addedPower` after a rewarded video.
    // The action button starts another ad load and then clears the value, which closes this dialog
    // while the new load shows its overlay.
    vm.liveDataAddPower.observeAsState().value?.addedPower?.let {
        ShowPowerUpdateDialog(
            powerCount = it,
            "观看激励视频，你刚刚获得1算力。拥有算力，可以解锁AI头像模版、无限生成AI分身。",
            actionText = "继续获得算力",
            onDismissRequest = {
                vm.liveDataAddPower.value = null
            },
            onActionButtonClick = {
                loadAd(context,scope,vm)
                vm.liveDataAddPower.value = null
            })
    }


    // Shown after a purchase, using the purchased amount both as the count and in the message.
    // Continuing clears the value and finishes the host Activity, so `context` must be an Activity
    // here.
    vm.liveDataPayTips.observeAsState().value?.let {

        ShowPowerUpdateDialog(
            powerCount = it,
            "成功购买${it}算力。拥有算力，可以解锁AI头像模版、无限生成AI数字照。",
            actionText = "立即前往体验",
            onDismissRequest = {
                vm.liveDataPayTips.value = null
            },
            onActionButtonClick = {
                vm.liveDataPayTips.value = null
                (context as Activity).finish()
            })

    }


    // Generic gain dialog whose text and button label come from the VM. Null description or button
    // text is shown as an empty string. Like the purchase dialog, continuing finishes the host
    // Activity.
    vm.liveDataGainTips.observeAsState().value?.let {
        ShowPowerUpdateDialog(
            powerCount = it.power,
            it.description ?: "",
            actionText = it.buttonText ?: "",
            onDismissRequest = {
                vm.liveDataGainTips.value = null
            },
            onActionButtonClick = {
                vm.liveDataGainTips.value = null
                (context as Activity).finish()
            }
        )
    }

}

@Composable
@Preview
private fun PreviewPowerScreen() {
    // Builds a fresh view model directly, so the preview shows whatever state a new
    // `AiWorkShopPowerVM` starts with.
    Power_Screen(AiWorkShopPowerVM(), {})
}

/**
 * Renders one card: icon, title, description and a trailing arrow. The default arguments let it
 * render in the preview with sample "add friends" text.
 */
@Composable
@Preview
fun PowerItemCard(
    index: Int = 0,
    itemCard: ItemCard = ItemCard(
        mutableStateOf("添加认识的好友"),
        desc = mutableStateOf(buildAnnotatedString {
            append("邀请认识的人来口信互为好友，每成功添加1个好友获得")
            //数值部分以蓝色显示
            withStyle(SpanStyle(color = KxColor.tvBlue)) { append("5算力") }
        }),
        icon = R.drawable.ic_ai_power_add
    ),
    onClick: () -> Unit = {},
) {
    // `clip` comes before `background` so the white fill gets the rounded corners. `clickable`
    // comes after them, so the whole 90dp row reacts to taps.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(15.dp))
            .background(Color.White)
            .height(90.dp)
            .clickable { onClick() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.width(10.dp))
        Image(
            painter = painterResource(id = itemCard.icon),
            contentDescription = null,
            modifier = Modifier.size(60.dp)
        )
        Spacer(modifier = Modifier.width(10.dp))
        // Weight 1f lets the text column take the remaining width, keeping the arrow pinned to the
        // right edge.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                itemCard.title.value!!,
                color = Color.Black,
                fontSize = 14.sp,
                fontWeight = FontWeight(500),
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                itemCard.desc.value!!,
                color = KxColor.tvGrey,
                fontSize = 12.sp,
                fontWeight = FontWeight(400),
            )
        }
        Spacer(modifier = Modifier.width(18.dp))
        Image(
            painter = painterResource(id = R.drawable.ic_ai_item_arrow),
            contentDescription = null,
            modifier = Modifier.size(44.dp)
        )
    }
}


/**
 * Starts the add-friends Activity directly with an explicit Intent.
 */
fun jumpToAddFriendsActivity(context: Context) {
    val intent = Intent(context, AiWorkShopAddFriendsActivity::class.java)
    context.startActivity(intent)
}

fun jumpToPayPage() {
    appManager.aiWorkShopPay.open()
}

/**
 * Opens the VIP payment page through the app router. It tags the request with the AI workshop
 * business value and hands the router the calling Activity, so `context` must be an Activity.
 */
fun jumpToVipPage(context: Context) {
    val router = appManager.router
    val data = IntentData().also {
        it.pageId = PageLink.PAGE_ID.VIP_PAY.value
        it.model = PageLink.VipPayParam().also {
            it.biz= VipBiz.AI_WORKSHOP.value
        }
        it.activity = context as Activity
    }
    router.open(data)
}

/**
 * Only starts a reward ad when the VM reports remaining views (`leftCount`), treating a missing
 * value as 0. At 0 it shows the daily-limit toast instead; a negative count does nothing.
 */
fun loadAd(context: Context,scope: CoroutineScope,vm:AiWorkShopPowerVM) {
    (vm.liveDataPower.value?.leftCount ?: 0).apply {
        if (this > 0) {
            // The loading flag is raised before the helper is built. The listener callbacks and
            // the disabled branch below are the places that lower it again.
            vm.liveDataLoading.value = true
            BountyTaskRewardHelper(
                context as Activity,
                AdConfigManager.bountyTaskRewardConfig.unitId,
                KxAdBizType.BOUNTY_TASK
            ).apply {

                // The listener is attached before `loadAd()` is called further down, so load
                // results reach these callbacks.
                setAdRewardListener(object : AdRewardListener {
                    override fun onRewardLoaded(item: RewardAdBean?) {
                        if (item != null) {
                            showRewardAd(item)
                        }
                    }

                    // When the page closes after a video, a granted reward triggers
                    // `vm.addPower()` in a coroutine. A `CodesException` becomes a toast, and in
                    // either case loading is cleared only after that call returns. Without a
                    // reward, loading is cleared at once.
                    override fun onPageFinish(item: RewardAdBean?) {
                        if (item != null && item.isRewarded) {
                            scope.launch {
                                try {
                                    vm.addPower()
                                } catch (e: CodesException) {
                                    CustomToast.makeText(appShared.getApplicationContext(), e.message, Toast.LENGTH_SHORT).show()
                                }
                                vm.liveDataLoading.value = false
                            }
                        } else {
                            vm.liveDataLoading.value = false
                        }
                        // The helper is destroyed right away on page finish, without waiting for
                        // the launched `addPower` coroutine.
                        onDestroy()
                    }

                    // An invalid ad and a failed load are handled the same way: clear loading and
                    // show the "no ad available" toast.
                    override fun onAdInvalid() {
                        vm.liveDataLoading.value = false
                        CustomToast.makeText(context, "暂无广告，请稍后再试～", Toast.LENGTH_SHORT).show()
                    }

                    override fun onLoadFailed() {
                        vm.liveDataLoading.value = false
                        CustomToast.makeText(context, "暂无广告，请稍后再试～", Toast.LENGTH_SHORT).show()
                    }
                })
            }.apply {
                // If the helper reports itself disabled, no load is attempted. Loading is cleared
                // here and the helper destroyed, because no listener callback will fire.
                if (isEnable()) {
                    loadAd()
                } else {
                    vm.liveDataLoading.value = false
                    onDestroy()
                }
            }

        } else if (this == 0) {
            CustomToast.makeText(context, "每天最多看3个激励视频来获得算力，明天再来", Toast.LENGTH_SHORT).show()
        }
    }
}
