/*
 * Renders the bottom panel of an AI template detail page and drives a two-step photo pick, image
 * generation and a closing icon flight. Most screen state lives in AiDetailVM flows and State
 * objects, which the panel, the icon picker, the sex switch and the generate button read and
 * write. A picked photo path goes through pickerPhotoLauncher to AiWorkshopPickerPhotoActivity,
 * whose result comes back through portraitLauncher into the view model. Before each generate call
 * the selected icon's rectangle is measured. When GenResultNavigation flips showAnimState, the
 * panel is removed and the icon flies to the toolbar target, after which onBack closes the page.
 */
package com.jaltabex.lxy.ai.workshop.detail

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import coil3.compose.rememberAsyncImagePainter
import com.jaltabex.compose.ComposeLogEvent
import com.jaltabex.compose.isInPreview
import com.jaltabex.compose.noRippleClickable
import com.jaltabex.compose.theme.KxColor
import com.jaltabex.compose.ui.KxButtonStyle
import com.jaltabex.compose.ui.KxTextButton
import com.jaltabex.lxy.ai.R
import com.jaltabex.lxy.ai.workshop.AiWorkshopPickerPhotoActivity
import com.jaltabex.lxy.ai.workshop.SourceForPickerPhoto
import com.jaltabex.lxy.ai.workshop.ui.AddIconItem
import com.jaltabex.lxy.ai.workshop.ui.IconItemData
import com.jaltabex.lxy.ai.workshop.ui.IconPicker
import com.jaltabex.lxy.ai.workshop.ui.PictureBanner
import com.jaltabex.lxy.ai.workshop.ui.SwitchSexDesc
import com.jaltabex.lxy.ai.workshop.ui.UiIconMoveAnimation
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.monitor.PageName
import com.jaltabex.lxy.pay.POWER_PAY_SOURCE
import java.io.File
import com.jaltabex.lxy.uikit.R as UikitR

/**
 * Passed to UiIconMoveAnimation as the duration argument of the closing icon flight.
 */
private const val ANIMATION_DURATION = 600

@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun AiTmpDetail_Screen(
    modifier: Modifier = Modifier,
    controller: NavHostController,
    viewModel: AiDetailVM,
    onAnimStart: () -> Unit = {},
    onBack: () -> Unit = {},
    onLicenceClick: () -> Unit = {},
) {
    val context = LocalContext.current
    // Status reported by PageEventLog: -1 while the user has no icons, 1 when the balance covers
    // the current price, 2 when it does not. It is reassigned on each composition of the panel,
    // and while the flight animation runs it keeps its last value.
    var btnUserStatus by remember { mutableIntStateOf(-1) }
    // The State object itself is kept so that GenResultNavigation can read the latest UI info from
    // inside its effect, not a value captured at launch.
    val uiStateState = viewModel.detailUiState.collectAsState()
    val uiState by uiStateState

    // Second step of the photo flow: it receives the portrait made by
    // AiWorkshopPickerPhotoActivity. It is declared before pickerPhotoLauncher because that
    // launcher hands it to the activity. A missing id becomes an empty string, and a missing sex
    // becomes 0.
    val portraitLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        if (result.data != null && result.resultCode == Activity.RESULT_OK) {
            val portraitId = result.data!!.getStringExtra("extra_key_portrait_id")
            val portraitUrl = result.data!!.getStringExtra("extra_key_portrait_url")
            val sex = result.data!!.getIntExtra("extra_key_portrait_sex", 0)
            viewModel.insertCapturePicture(IconItemData(portraitUrl, sex, portraitId ?: ""))
            getAppManager().deviceInfo.isHWChannel
        }
    }

    // First step of the photo flow. Only a non-empty path to a file that exists opens the portrait
    // activity, and its result comes back through portraitLauncher above. Cancelled or empty
    // results are dropped.
    val pickerPhotoLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.data != null && result.resultCode == Activity.RESULT_OK) {
                val path = result.data?.getStringExtra("media_pick_photo_key")
                if (!path.isNullOrEmpty() && File(path).exists()) {
                    AiWorkshopPickerPhotoActivity.actionStart(context, SourceForPickerPhoto.Model, path, launcher = portraitLauncher)
                }
            }
        }

    // End rectangle of the icon flight, set from the toolbar's reported bounds and shifted left by
    // its own width. For example, left 300 and width 40 become left 260.
    var animateToHide by remember { mutableStateOf(Rect.Zero) }
    // Start rectangle of the icon flight. It is written only by calculateIconRect, just before
    // genPics is called.
    var iconRec by remember { mutableStateOf(Rect.Zero) }

    // Handed to GenResultNavigation as a State so the effect can set it. While it is true, the
    // panel is not composed and only the flight is drawn.
    val showAnimState = remember { mutableStateOf(false) }
    var showAnim by showAnimState

    // The constant key makes this run once when the screen enters composition.
    LaunchedEffect(null) {
        viewModel.initAiAgreementCheck()
    }

    // A tap anywhere outside the panel closes the page. The panel's own areas consume their taps
    // so they do not reach this handler.
    Box(modifier = modifier
        .fillMaxSize()
        .pointerInput(onBack) {
            detectTapGestures() { onBack() }
        }) {
        AiToolBar { rect ->
            animateToHide = rect.translate(-rect.width, 0f)
        }

        // While this branch is skipped, none of the panel's effects and measurements below run,
        // and neither does btnUserStatus's update.
        if (!showAnim) {
            val isLicenseChecked = viewModel.liveDataAgreementConfirmed.observeAsState()
            ConstraintLayout(
                modifier =
                    Modifier
                        .wrapContentHeight(Alignment.Bottom)
                        .align(Alignment.BottomCenter),
            ) {
                // One reference for each panel child constrained below, 13 in all.
                val (bg, close, banner, bgShadow, indicator, title, priceTip, button, license, iconPicker, sexDesc, balance, bottomSpace) = createRefs()

                // 白色底板，拦截触摸事件，避免点击穿透到外层关闭页面
                Box(
                    modifier =
                        Modifier
                            .constrainAs(bg) {
                                // The white board starts 40dp below the layout top, while the
                                // banner is linked to the top itself, so the banner sticks out
                                // above the board by 40dp.
                                top.linkTo(parent.top, margin = 40.dp)
                                bottom.linkTo(parent.bottom)
                                width = Dimension.matchParent
                                height = Dimension.fillToConstraints
                            }
                            .pointerInteropFilter { true }
                            .clip(
                                RoundedCornerShape(
                                    topStart = 15.dp,
                                    topEnd = 15.dp,
                                )
                            )
                            .background(Color.White)
                )

                Image(
                    modifier = Modifier
                        .constrainAs(close) {
                            top.linkTo(bg.top)
                            end.linkTo(bg.end)
                        }
                        .padding(5.dp)
                        .pointerInput(onBack) {
                            detectTapGestures { onBack() }
                        },
                    painter = painterResource(UikitR.drawable.ic_popup_close),
                    contentDescription = "close icon"
                )

                // The page count is effectively unbounded. The indicator below turns the current
                // page into a picture index by modulo.
                val pagerState = rememberPagerState { Int.MAX_VALUE }
                // The empty tap detector takes taps on the banner, including the 40dp above the
                // white board, so they do not reach the outer close handler.
                PictureBanner(
                    Modifier
                        .pointerInput(null) {
                            detectTapGestures { }
                        }
                        .clip(RoundedCornerShape(15.dp))
                        .width(240.dp)
                        .height(319.dp)
                        .constrainAs(banner) {
                            top.linkTo(parent.top)
                            centerHorizontallyTo(parent)
                        },
                    uiState.pics,
                    pagerState,
                    autoScroll = false,
                    showIndicator = true,
                )
                // Gradient from transparent to translucent black over the bottom 80dp of the
                // banner. It sits behind the indicator dots so white dots stay visible on any
                // picture.
                Box(
                    modifier = Modifier
                        .constrainAs(bgShadow) {
                            bottom.linkTo(banner.bottom)
                            start.linkTo(banner.start)
                            end.linkTo(banner.end)
                            width = Dimension.fillToConstraints
                        }
                        .clip(RoundedCornerShape(bottomStart = 15.dp, bottomEnd = 15.dp))
                        .height(80.dp)
                        .background(
                            Brush.verticalGradient(
                                listOf(KxColor.bg00000000, KxColor.bg60Black),
                            )
                        )
                )
                Row(
                    modifier = Modifier.constrainAs(indicator) {
                        bottom.linkTo(banner.bottom, margin = 10.dp)
                        centerHorizontallyTo(banner)
                    },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // With no pictures the loop body never runs, so the modulo by zero size is
                    // never reached. For example, with 3 pictures on page 7, 7 mod 3 = 1 and the
                    // second dot is drawn wide.
                    repeat(uiState.pics.size) { index ->
                        val selectedModifier = Modifier
                            .padding(1.dp)
                            .width(10.dp)
                            .height(4.dp)
                            .background(Color.White, RoundedCornerShape(2.dp))
                        val normalModifier = Modifier
                            .size(4.dp)
                            .background(KxColor.bg66FFFFFF, RoundedCornerShape(2.dp))
                        // 轮播页数不限，按图片数量取模得到当前图片下标
                        Box(
                            modifier = if (pagerState.currentPage.mod(uiState.pics.size) == index) selectedModifier else normalModifier
                        )
                        Spacer(modifier = Modifier.size(4.dp))
                    }
                }
                // Capped at 120dp and kept to one ellipsized line so it does not run under the
                // balance pill at the right edge.
                Text(
                    text = uiState.name,
                    modifier = Modifier
                        .widthIn(max = 120.dp)
                        .constrainAs(title) {
                            top.linkTo(banner.bottom, margin = 15.dp)
                            start.linkTo(banner.start)
                        },
                    color = KxColor.tvPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight(600),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // The balance pill is anchored to the parent's end and centred on the title row.
                // Only its left corners are rounded, so it sits flush against the edge.
                Box(
                    modifier = Modifier
                        .constrainAs(balance) {
                            top.linkTo(title.top)
                            bottom.linkTo(title.bottom)
                            end.linkTo(parent.end)
                        }
                        .background(
                            color = Color(0xCCE4E4E4),
                            shape = RoundedCornerShape(topStart = 15.dp, bottomStart = 15.dp),
                        )
                        .padding(start = 14.dp, end = 7.dp, top = 5.dp, bottom = 5.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        buildAnnotatedString {
                            append("余额：")
                            withStyle(style = SpanStyle(color = KxColor.tvBlue)) {
                                append("${uiState.myAiPower}算力")
                            }
                        },
                        fontSize = 12.sp,
                    )
                }
                Row(
                    modifier = Modifier.constrainAs(priceTip) {
                        top.linkTo(title.bottom, margin = 5.dp)
                        start.linkTo(title.start)
                    },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_ai_star),
                        contentDescription = "ai_star",
                        modifier = Modifier.size(20.dp),
                        contentScale = ContentScale.FillBounds,
                    )
                    // While the template is locked the unlock price is shown; once it is unlocked
                    // the per-generation price is shown.
                    Text(
                        text = if (!uiState.unlocked) {
                            "解锁生成需${uiState.unlockNeedPower}算力"
                        } else {
                            "生成需${uiState.usePower}算力"
                        },
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .padding(start = 2.dp),
                        color = KxColor.tvGrey,
                        fontSize = 12.sp,
                        fontWeight = FontWeight(400),
                    )
                }

                val scope = rememberCoroutineScope()
                // The State object is passed to ErrorMsgEffect so it can read and clear the
                // current message.
                val genPicErrorState = viewModel.genPicErrorMsg.collectAsState()
                val genPicError by genPicErrorState
                val loadingUIDisplay by viewModel.uiLoadingFlow.collectAsState()

                // Runs on first composition and again each time the error message changes; a
                // non-empty message is shown and then cleared.
                LaunchedEffect(key1 = genPicError, block = ErrorMsgEffect(context, viewModel, genPicErrorState))
                (context as? AiTmpDetailActivity)?.let {
                    if (loadingUIDisplay) {
                        it.showBaseProgressBar("", false)
                    } else {
                        it.hideBaseProgressBar()
                    }
                }
                val genPicsState = viewModel.genPicsFlow.collectAsState()
                val genPics by genPicsState
                // Runs again for each new result. A single queued task opens the result page;
                // otherwise the panel is swapped for the icon flight animation.
                LaunchedEffect(
                    key1 = genPics,
                    block = GenResultNavigation(genPicsState, controller, viewModel, uiStateState, showAnimState)
                )

                // uiState is read through its State, so this derived value updates whenever the UI
                // info changes. The checks run in order, and a balance equal to the price counts
                // as enough. For example, locked with 30 power against an unlock price of 50 gives
                // LockingPowerLess.
                val btnState by remember {
                    derivedStateOf {
                        when {
                            uiState.unlocked && uiState.myAiPower >= uiState.usePower -> AiDetailVM.AiButtonState.UnLockedPowerEnough
                            uiState.unlocked -> AiDetailVM.AiButtonState.UnLockedPowerLess
                            uiState.myAiPower >= uiState.unlockNeedPower -> AiDetailVM.AiButtonState.LockingPowerEnough
                            else -> AiDetailVM.AiButtonState.LockingPowerLess
                        }
                    }
                }

                // The State is handed to AiTmpDetailSwitchIcon so the selection handler sees the
                // current icon list.
                val userIconsState = viewModel.userIconsFlow.collectAsState()
                val userIcons by userIconsState
                // View-model State objects shared by the picker, the sex switch, calculateIconRect
                // and genPics, so the selection survives recomposition of this panel.
                val checkedIndex = viewModel.checkedIndexState
                val checkedSexMan = viewModel.checkedSexManState
                // The power-enough states of both lock modes map to 1, and the two power-less
                // states map to 2.
                btnUserStatus = if (userIcons.isNullOrEmpty()) {
                    -1
                } else {
                    when (btnState) {
                        AiDetailVM.AiButtonState.LockingPowerEnough, AiDetailVM.AiButtonState.UnLockedPowerEnough -> 1
                        AiDetailVM.AiButtonState.LockingPowerLess, AiDetailVM.AiButtonState.UnLockedPowerLess -> 2
                    }
                }

                // iconRect holds the root bounds of the add-icon header. firstVisibleIndex and
                // scrollOffset are updated from the picker's scroll callback, and
                // calculateIconRect combines all three.
                var iconRect by remember { mutableStateOf(Rect.Zero) }
                var firstVisibleIndex by remember { mutableIntStateOf(0) }
                var scrollOffset by remember { mutableIntStateOf(0) }

                // A null icon list is shown as empty. Tapping the header builds an
                // AgreementPickPhotoAction and invokes it at once, and any photo picked comes back
                // through pickerPhotoLauncher.
                IconPicker(
                    Modifier
                        .heightIn(min = 58.dp)
                        .constrainAs(iconPicker) {
                            top.linkTo(priceTip.bottom, margin = 15.dp)
                            start.linkTo(parent.start)
                        },
                    userIcons ?: emptyList(),
                    checkedIndex,
                    header = {
                        AddIconItem(
                            modifier = Modifier.onGloballyPositioned { iconRect = it.boundsInRoot() },
                            onClick = { AgreementPickPhotoAction(viewModel, context, pickerPhotoLauncher)() },
                        )
                    },
                    onScroll = { index, offset ->
                        firstVisibleIndex = index
                        scrollOffset = offset
                    },
                    onSelected = AiTmpDetailSwitchIcon(checkedIndex, checkedSexMan, viewModel, userIconsState),
                )
                // The switch writes straight into the view model's sex State, which genPics reads
                // when the button is pressed.
                SwitchSexDesc(
                    Modifier.constrainAs(sexDesc) {
                        top.linkTo(iconPicker.bottom, margin = 10.dp)
                        centerHorizontallyTo(parent)
                    },
                    checkedSexMan.value,
                    { checkedSexMan.value = it },
                )

                val density = LocalDensity.current

                // 选中头像的位置：第一个图标位置加上相对可见首项的偏移，再减去滚动偏移
                fun calculateIconRect() {
                    // Each picker slot is taken as 66dp wide, and the +1 places the selected icon
                    // at least one slot right of the header. For example, at density 3 one slot is
                    // 198px, so checkedIndex 2, firstVisibleIndex 0 and scrollOffset 30 give 3 *
                    // 198 - 30 = 564px.
                    val offsetX = (checkedIndex.intValue - firstVisibleIndex + 1) * with(density) { 66.dp.toPx() } - scrollOffset
                    iconRec = iconRect.translate(offsetX, 0f)
                }

                // The star icon shows only while the template is locked. Both power-less states
                // use the BLACK style, and all other states use PRIMARY.
                KxTextButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(46.dp)
                        .padding(horizontal = 25.dp)
                        .constrainAs(button) {
                            top.linkTo(sexDesc.bottom, margin = 15.dp)
                            centerHorizontallyTo(parent)
                        },
                    leadingIcon = {
                        if (!uiState.unlocked) {
                            Image(
                                painter = painterResource(R.drawable.ic_ai_star),
                                contentDescription = null,
                                modifier = Modifier.size(20.dp),
                            )
                        }
                    },
                    text = btnText(btnState, uiState),
                    style = if (btnState != AiDetailVM.AiButtonState.LockingPowerLess &&
                        btnState != AiDetailVM.AiButtonState.UnLockedPowerLess
                    ) {
                        KxButtonStyle.PRIMARY
                    } else {
                        KxButtonStyle.BLACK
                    },
                    onClick = {
                        when (btnState) {
                            // When power is short, the payment page opens for the difference.
                            // Otherwise the start rectangle is fixed before generating, because
                            // the flight that follows a result reads iconRec.
                            AiDetailVM.AiButtonState.LockingPowerLess, AiDetailVM.AiButtonState.UnLockedPowerLess -> jumpPower(uiState = uiState)
                            else -> {
                                calculateIconRect()
                                viewModel.genPics(context, userIcons, checkedIndex.intValue, checkedSexMan.value)
                            }
                        }
                    },
                )

                // A tap anywhere on the row toggles the agreement checkbox through the view model.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .constrainAs(license) {
                            top.linkTo(button.bottom, margin = 10.dp)
                            centerHorizontallyTo(parent)
                        }
                        .padding(horizontal = 35.dp)
                        .noRippleClickable { viewModel.switchAgreement(context) },
                ) {
                    Image(
                        painter = painterResource(
                            if (isLicenseChecked.value == true) R.drawable.ic_ai_checkbox_checked else R.drawable.ic_ai_checkbox_unchecked
                        ),
                        contentDescription = "checkbox",
                        modifier = Modifier
                            .padding(horizontal = 2.dp)
                            .size(14.dp),
                    )
                    val tips = buildAnnotatedString {
                        // The sentence is wrapped in a clickable link so taps on the text itself
                        // also toggle the agreement, the same as taps on the row. The second link
                        // opens the licence through onLicenceClick.
                        withLink(LinkAnnotation.Clickable("nothing") { viewModel.switchAgreement(context) }) {
                            append("使用此功能前需确认照片已获得本人授权，阅读并同意")
                        }
                        withLink(
                            LinkAnnotation.Clickable(
                                "license",
                                TextLinkStyles(style = SpanStyle(color = KxColor.colorPrimary)),
                            ) { onLicenceClick() }
                        ) {
                            append("《AI写真处理须知》")
                        }
                    }
                    Text(
                        text = tips,
                        color = Color(0xFF999999),
                        fontSize = 12.sp,
                        fontWeight = FontWeight(400),
                        lineHeight = 14.sp,
                        style = TextStyle(
                            textAlign = TextAlign.Center,
                            platformStyle = PlatformTextStyle(includeFontPadding = false),
                        ),
                    )
                }
                // Leaves 26dp of white board below the licence row.
                Spacer(
                    modifier = Modifier
                        .height(26.dp)
                        .constrainAs(bottomSpace) {
                            top.linkTo(license.bottom)
                        }
                )
            }
        }

        // onAnimStart is called from composition, so it runs again whenever this branch
        // recomposes, not only once.
        if (showAnim) {
            // 弹窗消失的动画画面
            onAnimStart()
            // The icon flies from the selected picker slot to just left of the toolbar target. A
            // null checked icon url becomes an empty string.
            UiIconMoveAnimation(
                iconRec,
                animateToHide,
                ANIMATION_DURATION,
                { AnimIcon(it, viewModel.checkedIconUrl.orEmpty()) },
            ) {
                // After the flight the page closes. For an AiTmpDetailActivity host,
                // overridePendingTransition(0, 0) turns off the window transition so nothing
                // animates after the flight.
                onBack()
                if (context is AiTmpDetailActivity) {
                    context.overridePendingTransition(0, 0)
                }
            }
        }
    }

    ComposeLogEvent(PageName.AIWS_MODEL.value)

    // btnUserStatus is read here, outside the panel, so the last status is still reported while
    // the flight animation runs.
    PageEventLog(uiInfo = uiState, status = btnUserStatus)

    // Loads the user's icons once when the screen enters composition, which fills userIconsFlow
    // for the picker.
    LaunchedEffect(null) {
        viewModel.fetchUserIcons()
    }
}

/**
 * Draws the flying icon as a 56dp circle cropped from the image. The caller's modifier is applied
 * before the clip and size, so the animation's placement moves the whole circle. In previews a
 * bundled drawable is drawn instead of loading the url.
 */
@Composable
private fun AnimIcon(
    modifier: Modifier = Modifier,
    url: String,
) {
    val painter =
        if (isInPreview()) {
            painterResource(R.drawable.img_ai_error_sample04)
        } else {
            rememberAsyncImagePainter(url)
        }
    Image(
        painter = painter,
        contentDescription = null,
        modifier =
            Modifier
                .then(modifier)
                .clip(CircleShape)
                .size(56.dp),
        contentScale = ContentScale.Crop,
    )
}

/**
 * The amount requested is the current price minus the balance: unlocked uses usePower and locked
 * uses unlockNeedPower. For example, locked with an unlock price of 50 and a balance of 30 asks
 * for 20. The screen calls this only in the power-less states, where the difference is positive.
 */
internal fun jumpPower(uiState: AiDetailVM.AiTemplateDetailUiInfo) {
    val targetPower = if (uiState.unlocked) uiState.usePower else uiState.unlockNeedPower
    getAppManager().payment.openPowerPay(POWER_PAY_SOURCE.AI_WORKSHOP_ACTIVE, targetPower - uiState.myAiPower)
}

/**
 * Keyed only on status, so a show event is sent when the status first becomes 1 or 2 and again
 * each time it changes. The power and id sent are the values at that moment, and balance changes
 * without a status change send nothing.
 */
@Composable
private fun PageEventLog(
    uiInfo: AiDetailVM.AiTemplateDetailUiInfo,
    status: Int,
) {
    LaunchedEffect(status) {
        if (status != -1) {
            getAppManager().monitor.event.onEvent(
                EventId.KX_AIWS_MODEL_PAGE_SHOW,
                EventReportType.SHOW,
                mapOf(
                    "power" to uiInfo.myAiPower,
                    "id" to uiInfo.tempId,
                    "status" to status,
                ),
            )
        }
    }
}

@Preview
@Composable
private fun PreviewTemplate() {
    val controller = rememberNavController()
    val vm = AiDetailVM(Intent())
    AiTmpDetail_Screen(controller = controller, viewModel = vm, onLicenceClick = { })
}
