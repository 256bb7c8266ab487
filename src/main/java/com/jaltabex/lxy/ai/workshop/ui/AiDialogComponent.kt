/*
 * Compose screens for a template flow: a guide dialog where the user picks a template from a
 * thumbnail strip, sees its before/after pair, then takes or chooses a photo behind an agreement
 * checkbox; a reward dialog showing a granted count with a message and one action; and small
 * pieces both share. TemplatesGuideDialog keeps the selected template in one remembered state.
 * Thumbnails write it, while ModePreview, the selection borders and both photo actions read it.
 * The view model supplies the agreement flag through LiveData and a head-icon error flag that
 * shows AiGenResultErrorTips, whose timed callback asks the view model to clear it.
 */
package com.jaltabex.lxy.ai.workshop.ui

import androidx.compose.animation.core.*
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.*
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withLink
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import coil3.compose.AsyncImage
import com.jaltabex.compose.noRippleClickable
import com.jaltabex.compose.theme.KxColor
import com.jaltabex.compose.ui.KxTextButton
import com.jaltabex.compose.ui.draw9Patch
import com.jaltabex.lxy.ai.R
import com.jaltabex.lxy.ai.workshop.AiWorkShopTemplatesVM
import com.jaltabex.lxy.ai.workshop.bean.TemplateItemData
import kotlinx.coroutines.delay
import kotlin.math.min
import kotlin.random.Random

/**
 * A fixed 278x50 dp white rounded banner with an error icon and a message. It holds no visibility
 * state of its own; it stays on screen for as long as the caller keeps it in composition.
 */
@Composable
@Preview
fun AiGenResultErrorTips(onDelayEnd: () -> Unit = {}) {
    Row(
        modifier = Modifier
            .size(width = 278.dp, height = 50.dp)
            .background(color = Color.White, shape = RoundedCornerShape(10.dp)),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_error_ai),
            contentDescription = null,
            modifier = Modifier.size(22.dp)
        )
        Spacer(modifier = Modifier.width(15.dp))
        Text(
            text = "你上传了非人像照，请重新上传",
            color = KxColor.tvPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight(500)
        )
    }

    // The tip notifies the caller once it has been shown for 3 seconds
    LaunchedEffect(key1 = null) {
        // Keyed on a constant, so the effect starts once when the tip enters composition and is
        // not restarted by recomposition. If the tip leaves composition before 3000 ms, the
        // coroutine is cancelled and onDelayEnd is not called.
        delay(3000)
        onDelayEnd()
    }
}

/**
 * Before/after card: the source and result images sit side by side, tilted by -10 and +10 degrees.
 * An arrow image and two tag images are laid over them by ConstraintLayout. The empty URLs are
 * only the preview defaults.
 */
@Preview(showBackground = true)
@Composable
fun ModePreview(fromImgUrl: String = "", toImgUrl: String = "") {
    ConstraintLayout(modifier = Modifier
        .height(199.dp)
        .fillMaxWidth()) {
        // rootRef anchors the image row. Both tags are positioned relative to that row, while the
        // arrow is positioned relative to the parent.
        val (rootRef, arrowRef, toTagRef, fromTagRef) = createRefs()
        Row(
            modifier = Modifier.constrainAs(rootRef) {},
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // rotate comes first in the chain, so the size, clip, white border and 3 dp inner
            // padding all turn together as one tilted card. Because the padding follows the
            // border, the cropped photo stays inside the 3 dp frame.
            AsyncImage(
                model = fromImgUrl,
                contentDescription = null,
                modifier = Modifier
                    .rotate(-10f)
                    .width(116.dp)
                    .height(136.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .border(width = 3.dp, color = Color.White, shape = RoundedCornerShape(14.dp))
                    .padding(3.dp),
                contentScale = ContentScale.Crop,
            )
            // Same card as the source image, tilted the other way and showing the rendered result.
            AsyncImage(
                model = toImgUrl,
                contentDescription = null,
                modifier = Modifier
                    .rotate(10f)
                    .width(116.dp)
                    .height(136.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .border(width = 3.dp, color = Color.White, shape = RoundedCornerShape(14.dp))
                    .padding(3.dp),
                contentScale = ContentScale.Crop,
            )
        }
        Image(painter = painterResource(id = R.drawable.ic_ai_guide_dialog_arrow),
            contentDescription = null,
            modifier = Modifier
                .height(26.dp)
                .constrainAs(arrowRef) {
                    // Linking both start and end to the parent centres the 26 dp arrow
                    // horizontally, 15 dp below the top.
                    top.linkTo(parent.top, margin = 15.dp)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
            contentScale = ContentScale.Crop)

        Image(
            painter = painterResource(id = R.drawable.ic_ai_guide_dialog_tag_to_ai),
            contentDescription = null,
            modifier = Modifier
                .height(24.dp)
                .constrainAs(toTagRef) {
                    // The result tag sits 69.5 dp below the row top and 6 dp past the row's end
                    // edge.
                    top.linkTo(rootRef.top, margin = 69.5.dp)
                    start.linkTo(rootRef.end, margin = 6.dp)
                })

        Image(
            painter = painterResource(id = R.drawable.ic_ai_guide_dialog_tag_from_ai),
            contentDescription = null,
            modifier = Modifier
                .height(24.dp)
                .constrainAs(fromTagRef) {
                    top.linkTo(rootRef.top, margin = 26.dp)
                    // With a negative margin, the source tag's end edge lies 6 dp inside the row's
                    // start edge, 26 dp below the row top.
                    end.linkTo(rootRef.start, margin = (-6).dp)
                })
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFF)
@Composable
private fun PreviewPowerUpdateDialog() {
    // Sample values for the preview; both callbacks do nothing.
    ShowPowerUpdateDialog(
        powerCount = 20,
        contentText = "已成功添加4个认识的人，获得20算力。\n拥有算力，可以解锁AI写真模版、无限生成AI分身。",
        actionText = "立即前往体验",
        onDismissRequest = {

        }, onActionButtonClick = {

        }
    )
}

/**
 * Modal dialog that shows Content with a translucent close icon below it. Back press and outside
 * taps are ignored unless the caller enables them, so the close icon is the dialog's own way to
 * request dismissal.
 */
@Composable
fun ShowPowerUpdateDialog(
    powerCount: Int, // 算力
    contentText: String,
    actionText: String,
    dismissOnBackPress: Boolean = false,
    dismissOnClickOutside: Boolean = false,
    onDismissRequest: () -> Unit,
    onActionButtonClick: () -> Unit,
) {
    // usePlatformDefaultWidth = false lets the 375 dp width below apply instead of the platform's
    // default dialog width.
    Dialog(
        onDismissRequest = { onDismissRequest() }, // 调用 onDismissRequest 回调
        properties = DialogProperties(
            dismissOnBackPress = dismissOnBackPress,
            dismissOnClickOutside = dismissOnClickOutside,
            usePlatformDefaultWidth = false,
        )
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {

            // Content is pinned to the top and centred within a fixed 375 dp box, whose height
            // wraps Content.
            ConstraintLayout(modifier = Modifier.width(375.dp)) {
                val contentRef = createRef()
                Content(
                    modifier = Modifier.constrainAs(contentRef) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                    },
                    powerCount = powerCount,
                    contentText = contentText,
                    actionText = actionText,
                    onActionButtonClick = onActionButtonClick
                )
            }
            Spacer(modifier = Modifier.height(20.dp))
            // The close icon only calls onDismissRequest. The dialog stays visible until the
            // caller stops composing it.
            Icon(
                painter = painterResource(id = R.drawable.ic_power_dialog_close),
                contentDescription = "close button",//描述可供访问性服务使用，以提供屏幕上显示的描述。为确保无障碍功能的一致性，您应该提供一个有意义的描述给正在与您的界面进行交互用户。
                modifier = Modifier
                    .noRippleClickable { onDismissRequest() },
                tint = Color(0xB2FFFFFF)
            )
        }


    }


}

/**
 * Body of the reward dialog: a top banner image, a pill with the count drawn over it, the message
 * and a button. All of these share one ConstraintLayout, whose height wraps the chain and ends 15
 * dp below the button.
 */
@Composable
internal fun Content(
    modifier: Modifier,
    powerCount: Int,
    contentText: String,
    actionText: String,
    onActionButtonClick: () -> Unit
) {
    ConstraintLayout(
        modifier = modifier
    ){
        // imageRef and powerRef both link to parent.top, so the pill overlaps the banner instead
        // of sitting below it. Being declared later, the pill is drawn on top.
        val (powerRef, imageRef, contentRef, buttonRef) = createRefs()
        Image(
            painter = painterResource(id = R.drawable.ic_power_dialog_ai_text_top),
            contentDescription = "ai text",
            modifier = Modifier
                .fillMaxWidth()
                .height(75.39.dp)
                .constrainAs(imageRef) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                },
            contentScale = ContentScale.Crop, // 图片适应
        )

        // clip comes before background and border, so the 0.5 dp border, which uses its default
        // rectangular shape, is cut to the 39 dp rounded outline. The padding after them gives the
        // text 33 dp of room on each side inside the pill.
        Row(
            modifier = Modifier
                .clip(shape = RoundedCornerShape(39.dp))
                .background(color = Color(0xCCFFFFFF))
                .border(
                    0.5.dp,
                    Color.White,
                )
                .padding(horizontal = 33.dp, vertical = 5.dp)
                .constrainAs(powerRef) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // Only the number is coloured, because the style pushed before it is popped right
            // after. With powerCount = 20 the result is the prefix text, a blue 20, then the
            // suffix text.
            val powerAnnotatedString = buildAnnotatedString {
                append("获得")
                pushStyle(SpanStyle(color = KxColor.tvBlue))
                append("$powerCount")
                pop()
                append("算力")
            }

            Text(
                text = powerAnnotatedString,
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
                fontWeight = FontWeight(400),
                lineHeight = 24.sp
            )
        }

        Text(
            text = contentText,
            modifier = Modifier
                .padding(horizontal = 25.dp)
                .constrainAs(contentRef) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(powerRef.bottom, margin = 20.dp)
                    width = Dimension.fillToConstraints
                },
            color = KxColor.tvPrimary,
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            fontWeight = FontWeight(400)
        )

        // The button is centred on the pill's horizontal span rather than on the parent; because
        // the pill itself is centred, the two line up. Its top and bottom links set the layout
        // height: 33 dp under the message and 15 dp above the bottom.
        KxTextButton(modifier = Modifier
            .width(240.dp)
            .height(46.dp)
            .constrainAs(buttonRef) {
                top.linkTo(contentRef.bottom, margin = 33.dp)
                start.linkTo(powerRef.start)
                end.linkTo(powerRef.end)
                bottom.linkTo(parent.bottom, margin = 15.dp)

            },
            text = actionText,
            onClick = { onActionButtonClick() },

            )

    }
}

/**
 * Guide dialog for choosing a template and then taking or picking a photo for it. The selected
 * template lives in a remembered MutableState that the thumbnails write. ModePreview, the
 * selection borders and both photo actions read it.
 */
@Composable
fun TemplatesGuideDialog(
    vm: AiWorkShopTemplatesVM,
    list: List<TemplateItemData>,
    onTakePhotoClick: (TemplateItemData) -> Unit,
    onAlbumClick: (TemplateItemData) -> Unit,
    onCloseButtonClick: () -> Unit,
    onLicenceClick: () -> Unit) {
    // An empty list shows nothing. Without this return, the random pick below would evaluate
    // list[0] and throw.
    if(list.isEmpty()) {
        return
    }
    // Back press and outside taps are disabled, so the close image is the only control on screen
    // that reaches onCloseButtonClick.
    Dialog(
        onDismissRequest = { onCloseButtonClick() },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        )
    ) {
        val context = LocalContext.current
        // Screens 700 dp tall or less count as small, which shrinks three of the spacers below.
        val isSmallScreen = LocalConfiguration.current.screenHeightDp <= 700
        // observeAsState yields null until the LiveData has a value. Because the checkbox compares
        // with true, null shows as unchecked.
        val agreement by vm.liveDataAgreementConfirmed.observeAsState()
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The card background is drawn from a nine-patch resource and clipped to 16 dp
            // corners. The inner column scrolls vertically, so all of its content stays reachable
            // on short screens.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .draw9Patch(context, R.drawable.ic_ai_templates_guide_top_bg),
                contentAlignment = Alignment.TopCenter
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState()),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Spacer(modifier = Modifier.height(if (isSmallScreen) 20.dp else 40.dp))
                    Image(
                        painter = painterResource(R.drawable.ic_ai_templates_guide_title),
                        contentDescription = null,
                        modifier = Modifier.height(40.dp)
                    )
                    // Initial template is picked at random among the first few
                    val index = Random.nextInt(0, min(4, list.size - 1).coerceAtLeast(1))
                    // The index is recomputed on every recomposition, but remember keeps only the
                    // first value. The upper bound is min(4, size - 1), raised to at least 1. With
                    // 10 items the pick is 0 to 3, with 3 items it is 0 or 1, and with 1 or 2
                    // items it is always 0.
                    val item = remember {
                        mutableStateOf(list[index])
                    }
                    // Reading item.value here subscribes this scope. Selecting another thumbnail
                    // therefore redraws the pair with that template's origin and render URLs.
                    ModePreview(fromImgUrl = item.value.modelOriginUrl, toImgUrl = item.value.modelRenderUrl)
                    Spacer(modifier = Modifier.height(30.dp))
                    Text(
                        text = "数据表明，真实又好看的头像，更容易\n得到异性的关注",
                        modifier = Modifier.padding(horizontal = 30.dp),
                        style = TextStyle(
                            fontSize = 14.sp,
                            fontWeight = FontWeight(400),
                            color = KxColor.tvGrey,
                            textAlign = TextAlign.Center,
                        )
                    )
                    Spacer(modifier = Modifier.height(if (isSmallScreen) 10.dp else 24.dp))
                    // initialValue and targetValue are both 1, so the keyframes alone shape the
                    // loop. The scale rises to 1.1 at 750 ms and returns to 1 at 1500 ms, then the
                    // loop restarts, giving a steady pulse on the take-photo button.
                    val scale = rememberInfiniteTransition(label = "").animateFloat(
                        initialValue = 1f,
                        targetValue = 1f,
                        animationSpec = infiniteRepeatable(
                            animation = keyframes {
                                durationMillis = 1500
                                1.1f at 1500 / 2
                                1f at 1500 using LinearEasing
                            },
                            repeatMode = RepeatMode.Restart,
                        ),
                        label = ""
                    )
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 27.dp),
                        contentAlignment = Alignment.Center) {
                        // Remembered against its inputs so the click lambda stays the same across
                        // recompositions. It reads item.value when tapped, so it sends the
                        // template selected at that moment. The template reaches onTakePhotoClick
                        // only from inside the block handed to actionWithAiAgreementCheck.
                        val takePhoto: () -> Unit = remember(vm, context, onTakePhotoClick) {
                            {
                                vm.actionWithAiAgreementCheck(context) {
                                    onTakePhotoClick.invoke(item.value)
                                }
                            }
                        }
                        Image(
                            painter = painterResource(id = R.drawable.ic_ai_templates_guide_take_photo_btn),
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxWidth()
                                .scale(scale.value)
                                .noRippleClickable(takePhoto))
                    }

                    Spacer(modifier = Modifier.height(10.dp))

                    // Same pattern as takePhoto, routed to onAlbumClick for the text link below.
                    val album: () -> Unit = remember(vm, context, onAlbumClick) {
                        {
                            vm.actionWithAiAgreementCheck(context) {
                                onAlbumClick.invoke(item.value)
                            }
                        }
                    }
                    Text(
                        text = "从相册选择人脸照片",
                        modifier = Modifier.noRippleClickable(album),
                        style = TextStyle(
                            fontSize = 14.sp,
                            lineHeight = 24.sp,
                            fontWeight = FontWeight(400),
                            color = Color(0xFF666666),
                            textAlign = TextAlign.Center,
                        )
                    )

                    Spacer(modifier = Modifier.height(if (isSmallScreen) 10.dp else 20.dp))

                    // Fixed 190 dp white panel holding the title and the horizontally scrolling
                    // thumbnail strip.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(190.dp)
                            .background(color = Color.White),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = "选择生图模板",
                            modifier = Modifier.padding(15.dp),
                            color = KxColor.tvPrimary,
                            fontSize = 13.sp,
                            textAlign = TextAlign.Center,
                            fontWeight = FontWeight(500)
                        )
                        Row(
                            modifier = Modifier
                                .horizontalScroll(rememberScrollState())
                                .padding(start = 15.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Each thumbnail is marked selected when its id equals the selected
                            // template's id. Its click lambda is remembered per item and writes
                            // that item into the shared state, which updates the preview, the
                            // borders and what the photo actions will send.
                            list.forEach {
                                val selected = it.id == item.value.id
                                val click = remember(it) { {
                                    item.value = it
                                } }
                                SelectItemImage(it.modelRenderUrl, it.name, selected = selected, click)
                                Spacer(modifier = Modifier.width(8.dp))
                            }
                        }
                    }
                }
                // Declared after the scrolling column inside the Box, so the 44 dp close image
                // draws over the card's top-right corner and does not scroll with the content.
                Image(
                    painter = painterResource(id = R.drawable.ic_ai_templates_guide_close),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(5.dp)
                        .size(44.dp)
                        .align(Alignment.TopEnd)
                        .noRippleClickable { onCloseButtonClick() }
                )

                // While vm.showHeadIconError is true, the error banner is drawn at the card's top
                // centre. After its 3 s delay it calls updateHeadIconError(false) on the view
                // model.
                if (vm.showHeadIconError.value) {
                    val updateHeadIconError = remember(vm) { { vm.updateHeadIconError(false) } }
                    AiGenResultErrorTips(updateHeadIconError)
                }
            }

            Spacer(modifier = Modifier.size(9.dp))

            // A tap anywhere on the agreement row toggles the agreement through the view model.
            // The checkbox image only mirrors agreement.
            val switch = remember(vm, context) { { vm.switchAgreement(context) } }
            Row(
                modifier = Modifier
                    .noRippleClickable(switch)
                    .fillMaxWidth()
                    .padding(horizontal = 35.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Image(
                    painter = painterResource(
                        if (agreement == true) R.drawable.ic_ai_checkbox_checked else R.drawable.ic_ai_checkbox_unchecked
                    ),
                    contentDescription = "checkbox",
                    modifier = Modifier
                        .padding(horizontal = 2.dp)
                        .size(14.dp)
                )
                // Two link spans: the statement text toggles the agreement just as the row does,
                // while the bracketed title, styled white, calls onLicenceClick instead. The
                // listeners are remembered, so the string keeps the same handlers across
                // recompositions.
                val info = buildAnnotatedString {
                    val listener = remember(vm, context) { LinkInteractionListener {
                        vm.switchAgreement(context)
                    } }
                    withLink(LinkAnnotation.Clickable(tag = "nothing", linkInteractionListener = listener)) {
                        append("使用此功能前需确认照片已获得本人授权，阅读并同意")
                    }
                    val audioListener = remember(onLicenceClick) { LinkInteractionListener {
                        onLicenceClick()
                    } }
                    val style = TextLinkStyles(SpanStyle(color = Color.White))
                    withLink(LinkAnnotation.Clickable(tag = "license", styles = style, linkInteractionListener = audioListener)) {
                        append("《AI写真处理须知》")
                    }
                }

                // includeFontPadding = false drops the platform's extra font padding, so the lines
                // are spaced by the 14 sp line height alone.
                Text(
                    text = info,
                    color = Color(0xFF999999),
                    fontSize = 12.sp,
                    fontWeight = FontWeight(400),
                    lineHeight = 14.sp,
                    style = TextStyle(
                        platformStyle = PlatformTextStyle(includeFontPadding = false),
                        textAlign = TextAlign.Center,
                    )

                )
            }
        }
    }
}


/**
 * Builds the view model directly and supplies ten templates. The first has a long name, which
 * SelectItemImage cuts to one line with an ellipsis.
 */
@Composable
@Preview
fun PreviewTemplatesGuideDialog() {
    val vm = AiWorkShopTemplatesVM()
    val list = mutableListOf<TemplateItemData>(
        TemplateItemData(name = "名称名称名称名称名称名称"),
        TemplateItemData(),
        TemplateItemData(),
        TemplateItemData(),
        TemplateItemData(),
        TemplateItemData(),
        TemplateItemData(),
        TemplateItemData(),
        TemplateItemData(),
        TemplateItemData()
    )
    TemplatesGuideDialog(vm, list, {}, {}, {}, {})
}

/**
 * A 74x94 dp cropped thumbnail with its name below. The border is 2 dp in both states and only its
 * colour changes, so selecting an item does not shift the strip. Selected items also get a badge
 * in the bottom-end corner.
 */
@Composable
@Preview
private fun SelectItemImage(
    imageUrl: String = "",
    name: String = "",
    selected: Boolean = false,
    onClick: () -> Unit = {}
) {
    Column(
        modifier = Modifier.noRippleClickable { onClick() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            AsyncImage(
                model = imageUrl,
                contentDescription = null,
                modifier = Modifier
                    .width(74.dp)
                    .height(94.dp)
                    .clip(shape = RoundedCornerShape(5.dp))
                    .background(KxColor.bgFFF5F7FB)
                    .border(
                        width = 2.dp,
                        color = if (selected) {
                            KxColor.tvBlue
                        } else {
                            Color.Transparent
                        },
                        shape = RoundedCornerShape(5.dp)
                    ),
                contentScale = ContentScale.Crop,
            )
            if (selected) {
                Image(
                    painter = painterResource(id = R.drawable.ic_ai_templates_guide_selected),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.BottomEnd)
                )
            }
        }
        Spacer(modifier = Modifier.height(5.dp))
        // Names wider than 70 dp are cut to one line ending in an ellipsis.
        Text(
            text = name,
            modifier = Modifier.widthIn(max = 70.dp),
            style = TextStyle(
                fontSize = 12.sp,
                fontWeight = FontWeight(400),
                color = KxColor.tvGrey,
                textAlign = TextAlign.Center,
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
